package com.calrafen.voice;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ToggleButton;

import badabing.lib.apprater.AppRater;

import com.calrafen.voice.utils.PreferenceHelper;
import com.calrafen.voice.utils.Utils;
import com.calrafen.voice.utils.ads.AdsHelper;
import com.calrafen.voice.utils.ads.AdsHelper.AdType;
import com.calrafen.voice.utils.ads.AdsHelper.AdViewLifeCycleState;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on a background thread, then opens
 * VoiceEffectActivity.
 */
public class VoiceRecordActivity extends Activity implements View.OnClickListener {

    private ToggleButton startRec;
    private Chronometer cronometro;
    /**
     * The recording thread checks this in its loop. Clearing it on the UI thread ends the capture.
     */
    private volatile boolean recording;
    private AdsHelper mAdHelper;
    /*create*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);

        cronometro = (Chronometer) findViewById(R.id.ch_record_timer);
        startRec = (ToggleButton) findViewById(R.id.bt_start_record);
        recording = false;
        startRec.setOnClickListener(this);
		AppRater.app_launched(this);
		mAdHelper = new AdsHelper(this);
		mAdHelper.initializeAds(AdType.Banner, findViewById(R.id.adView), R.string.banner_ads_id, 0);

    }

	@Override
	protected void onPause() {
        mAdHelper.setAdViewLifeCycleState(AdViewLifeCycleState.Pause);
		super.onPause();
	}

	protected void onResume() {
	    super.onResume();
	    mAdHelper.setAdViewLifeCycleState(AdViewLifeCycleState.Resume);
	}
	
    protected void onDestroy() {
        mAdHelper.setAdViewLifeCycleState(AdViewLifeCycleState.Destroy);
	    super.onDestroy();
	}
    
	public void shareApp(View view){
		Utils.Share.shareApp(this,this.getPackageName());
	}
    /*click methods */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_start_record:
                if (recording) {
                // The second press clears the flag so the capture loop ends. The recording thread
                // opens the effect screen once the file is closed.
                recording = false;
                cronometro.stop();
                cronometro.setText("00:00");
                }
                else
                {
                    // The record count is increased on every start, before capture begins.
                    int c = PreferenceHelper.getRecordCount(this);
                    ++c;
                    PreferenceHelper.setRecordCount(this, c);
                    startVoiceRecord();
                }
                break;
        }
      }

    /** list voice files activity */
    public void listVoiceFilesActivity(View v) {
        startActivity(new Intent(this, VoiceFilesActivity.class));
    }

	public void moreApp(View v) {
		startActivity(new Intent(this, AppWallActivity.class));
	}

    /* Record Voice */

    public void startVoiceRecord(){
        Runnable recordTask = new Runnable() {
            public void run() {
                startAudioRecord();
            }
        };
        // Para el cronometro. Encera, comienza a contar y crea y arranca el thread
		cronometro.setBase(SystemClock.elapsedRealtime());
        cronometro.start();
        Thread recordThread = new Thread(recordTask);
        // The flag is set before the thread starts, so a second press always sees it.
        recording = true;
        recordThread.start();
    }
	
	private void startAudioRecord(){
		// 16000 samples/s × 2 bytes = 32000 bytes per second of audio.
		int sampleFreq = 16000;
		File file = Utils.Files.getCurrentVoiceRecordFile(this);
		try {
		    file.createNewFile();
		    OutputStream outputStream = new FileOutputStream(file);
		    BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
		    DataOutputStream dataOutputStream = new DataOutputStream( bufferedOutputStream );
            /*	Con esto se determina el tamanio minimo del buffer de entrada necesario para grabar audio
                PCM a una frecuencia fija. El tamanio en bytes indicado es suficiente para una
                grabacion de audio monoaural.
                Para una grabacion estereo, es necesario duplicar el tamanio de almacenamiento.
			 */
			int minBufferSize = AudioRecord.getMinBufferSize(sampleFreq, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			// getMinBufferSize gives bytes, but this array holds shorts, so it has twice that
			// capacity in bytes. Each read requests minBufferSize shorts.
			short[] audioData = new short[minBufferSize];
			AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleFreq,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
					minBufferSize);
			// The noise suppressor is attached to the recording session only when the device
			// offers it.
			NoiseSuppressor ns = null;
			if (NoiseSuppressor.isAvailable()) {
				ns = NoiseSuppressor.create(audioRecord.getAudioSessionId());
				ns.setEnabled(true); // Enable Noise Suppressor
			}

			try {
				// If the recorder failed to initialize, the file is left empty and no effect screen
				// opens.
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					dataOutputStream.close();
				} else {
					int numberOfShort;
					audioRecord.startRecording();
					long longitudAcumulada = 0;
					// The cap is 990000 samples, about 61.9 s at 16 kHz (1,980,000 bytes). One read
					// can overshoot it by up to minBufferSize samples.
					while (recording && longitudAcumulada < 990000) {
						numberOfShort = audioRecord.read(audioData, 0, minBufferSize );
						for( int i = 0; i < numberOfShort; ++i ) {
							// DataOutputStream writes each sample as two big-endian bytes, with no
							// header.
							dataOutputStream.writeShort( audioData[i] );
						}
						longitudAcumulada += numberOfShort;
					}

					audioRecord.stop();
					dataOutputStream.close();
	                cronometro.stop();
					// The effect screen opens once the file is closed, whether the button or the length
					// cap ended the loop.
					recording = false;
					startActivity(new Intent(this, VoiceEffectActivity.class));
				}
			} finally {
				// The recorder and its noise suppressor hold the microphone until released, and
				// the stream is closed even when a write fails.
				if (ns != null) ns.release();
				audioRecord.release();
				dataOutputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
