/*
 * Reads the last recording, runs the checked filters over it through VoiceEffectProvider, and
 * writes the result as a 16-bit mono WAV file. The pitch bar stores its rate in PreferenceHelper
 * on every change, and each write reads that rate back for the header, so a rate other than the
 * one recorded changes speed and pitch. Play and the two share buttons rewrite the current shared
 * voice file, while save writes a new time-stamped file in the voice directory. The one player
 * field is released before each new play and on pause.
 */
package com.calrafen.voice;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Toast;

import com.calrafen.voice.utils.PreferenceHelper;
import com.calrafen.voice.utils.Utils;
import com.calrafen.voice.utils.VoiceEffect;
import com.calrafen.voice.utils.VoiceEffectProvider;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Applies the checked filters to the last recording at the chosen pitch (the sample rate of the
 * WAV file), then plays, saves or shares the result.
 */
public class VoiceEffectActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

	/** The pitch bar's 0 stands for this rate, the lowest that PreferenceHelper keeps. */
	private static final int MIN_SAMPLE_RATE = 7000;
	/** The filter boxes, in the order of VoiceEffectProvider.applyFilters. */
	private static final int[] FILTER_IDS = { R.id.cb_reverse, R.id.cb_noise, R.id.cb_echo_150,
			R.id.cb_echo_400, R.id.cb_robot };
	/**
	 * The player of the last play press, or null when none is open; stopPlayer releases it.
	 */
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_effect);
		SeekBar pitch = (SeekBar) findViewById(R.id.sb_pitch);
		// Turns the stored rate back into a bar position, so a stored 12000 puts the bar at 5000.
		pitch.setProgress(PreferenceHelper.getCustomSampleRate(this) - MIN_SAMPLE_RATE);
		// The listener is attached after the bar is set, so restoring the position does not write
		// the rate back.
		pitch.setOnSeekBarChangeListener(this);
	}

	/**
	 * fromUser is ignored, so a change made in code stores the rate as well; position 5000 stores
	 * 12000.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		PreferenceHelper.setCustomSampleRate(this, MIN_SAMPLE_RATE + progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onPause() {
		// Releases the player before the screen is hidden, so playback does not go on in the
		// background.
		stopPlayer();
		super.onPause();
	}

	private void stopPlayer() {
		if (mediaPlayer != null) {
			// Setting the field to null after release makes a second call do nothing.
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void play(View v) {
		// Only one player is kept, so the old one is released first; the file is then rewritten
		// with the filters and rate as they are now.
		stopPlayer();
		try {
			mediaPlayer = MediaPlayer.create(this,
					Uri.fromFile(writeVoiceFile(Utils.Files.getCurrentSharedVoiceFile(this))));
			mediaPlayer.start();
		} catch (Exception e) {
			// Any failure, from the write or from creating or starting the player, is only printed
			// and the user sees nothing.
			e.printStackTrace();
		}
	}

	public void save(View v) {
		// Names are precise to the second, so two saves in the same second give the same name, and
		// the second write replaces the first file.
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".wav";
		try {
			writeVoiceFile(new File(Utils.Files.getVoiceDataDirectory(this), name));
			// The toast is reached only if the write did not throw.
			Toast.makeText(this, getString(R.string.voice_saved, name), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void share(View v) {
		try {
			// Shares the same shared file that play writes, after rewriting it with the current
			// settings.
			Utils.Share.shareVoiceFile(this, writeVoiceFile(Utils.Files.getCurrentSharedVoiceFile(this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void shareWhatsapp(View v) {
		try {
			Utils.Share.shareVoiceFileWithWhatsapp(this,
					writeVoiceFile(Utils.Files.getCurrentSharedVoiceFile(this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the recording (16-bit big-endian samples, as VoiceRecordActivity writes them) when a
	 * button is pressed, applies the checked filters and writes the result to target as a 16-bit
	 * mono WAV file at the custom sample rate.
	 */
	private File writeVoiceFile(File target) throws IOException {
		File record = Utils.Files.getCurrentVoiceRecordFile(this);
		// Two bytes per sample, rounded down, so a trailing odd byte is left unread; a 7-byte file
		// gives 3 samples.
		short[] samples = new short[(int) (record.length() / 2)];
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(record)));
		for (int i = 0; i < samples.length; i++) {
			// readShort reads big-endian, the order the recorder writes.
			samples[i] = in.readShort();
		}
		in.close();

		// The flags follow FILTER_IDS and are read from the boxes at the moment of the press.
		boolean[] filters = new boolean[FILTER_IDS.length];
		for (int i = 0; i < filters.length; i++) {
			filters[i] = ((CheckBox) findViewById(FILTER_IDS[i])).isChecked();
		}
		// The result is taken from the return value, since applyFilters leaves its input
		// unchanged.
		samples = VoiceEffectProvider.applyFilters(samples, new VoiceEffect(filters));

		int sampleRate = PreferenceHelper.getCustomSampleRate(this);
		int dataSize = samples.length * 2;
		// 44 header bytes plus the data. ByteBuffer defaults to big-endian, so this order call is
		// what turns the samples little-endian, as WAV needs.
		ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
		// The RIFF size is the file length minus 8. Then come fmt chunk size 16, format 1 (PCM), 1
		// channel, the rate, a byte rate of rate × 2 and a block size of 2 at 16 bits. For 3
		// samples the data size is 6, the RIFF size 42 and the file 50 bytes.
		wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(sampleRate).putInt(sampleRate * 2)
				.putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataSize);
		for (short sample : samples) {
			wav.putShort(sample);
		}
		// An existing target is overwritten, not appended to.
		FileOutputStream out = new FileOutputStream(target);
		out.write(wav.array());
		out.close();
		return target;
	}
}
