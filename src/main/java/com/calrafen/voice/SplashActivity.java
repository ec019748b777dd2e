/*
 * Shows a splash with a frame animation while creating the temp and voice data directories if they
 * are absent. A Timer task then opens VoiceRecordActivity and finishes the splash after
 * SPLASH_SCREEN_DELAY milliseconds.
 */
package com.calrafen.voice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.calrafen.voice.utils.Utils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds passed to Timer.schedule, so 4000 gives a four-second splash; being
	 * public and static, a change to it affects the next onCreate.
	 */
	public static Integer SPLASH_SCREEN_DELAY = 4000;
	private AnimationDrawable  micAnimation;
	private Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		final ImageView imageView = (ImageView) findViewById(R.id.splash_waves);
		// The cast requires the layout's splash_waves image to be an AnimationDrawable, or a
		// ClassCastException is thrown here.
		micAnimation = (AnimationDrawable) imageView.getDrawable();
		//init data directories
		File tempDir = Utils.Files.getTempDataDirectory(this);
		if (!tempDir.exists()){
			tempDir.mkdirs();
		}
		File voiceDir = Utils.Files.getVoiceDataDirectory(this);
		if (!voiceDir.exists()){
			voiceDir.mkdirs();
		}

		// Timer to launch next activity
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's thread, not the UI thread.
				startActivity(new Intent(SplashActivity.this, VoiceRecordActivity.class));
				SplashActivity.this.finish();
			}
		};
		timer = new Timer();
		timer.schedule(task, SPLASH_SCREEN_DELAY);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Called on every focus change, gain or loss, once the window exists, which is why the
		// animation is started here rather than in onCreate.
		micAnimation.start();
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// Backing out of the splash cancels the pending launch and ends the timer thread.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
        // Sets a fade for the switch to the next screen as the splash goes to the background.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onPause();
    }
	
}
