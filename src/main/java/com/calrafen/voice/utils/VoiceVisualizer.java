/*
 * Draws the latest capture handed to updateVisualizer as joined line segments. Each byte is read
 * as unsigned, with 255 at the top of the view and 0 at the bottom, and the bytes are spread
 * evenly across the width.
 */
package com.calrafen.voice.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform bytes captured by a Visualizer (8-bit unsigned samples, 128 is silence) as a
 * line across the view.
 */
public class VoiceVisualizer extends View {

	/**
	 * Null until the first update. The array is kept as passed, not copied.
	 */
	private byte[] mBytes;
	private Paint mPaint = new Paint();

	public VoiceVisualizer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(2f);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(0, 200, 255));
	}

	public void updateVisualizer(byte[] bytes) {
		mBytes = bytes;
		// Asks for a redraw, so onDraw runs later with the new bytes.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Fewer than two bytes make no segment, so nothing is drawn.
		if (mBytes == null || mBytes.length < 2) {
			return;
		}
		// n bytes give n−1 segments of four floats each (x0, y0, x1, y1).
		float[] points = new float[(mBytes.length - 1) * 4];
		for (int i = 0; i < mBytes.length - 1; i++) {
			// The last point lands exactly on the width: for i = n−2, i+1 = n−1 gives getWidth().
			points[i * 4] = getWidth() * i / (float) (mBytes.length - 1);
			// & 0xFF turns the signed byte into 0..255, so -1 is read as 255 and drawn at y 0.
			points[i * 4 + 1] = getHeight() * (255 - (mBytes[i] & 0xFF)) / 255f;
			points[i * 4 + 2] = getWidth() * (i + 1) / (float) (mBytes.length - 1);
			points[i * 4 + 3] = getHeight() * (255 - (mBytes[i + 1] & 0xFF)) / 255f;
		}
		canvas.drawLines(points, mPaint);
	}
}
