/*
 * Lists the .wav recordings in the voice data directory and plays, shares or deletes one of them.
 * A single currentVoiceFile, set by a row tap or defaulting to the first file, is the target of
 * play, both share actions and delete. Playback builds a MediaPlayer, and its prepared callback
 * attaches a Visualizer to the player's audio session that feeds waveform bytes to the
 * VoiceVisualizer view. stop() tears both down and unchecks the toggle; it runs on selection,
 * completion, pause and back. A banner ad helper follows the activity's resume, pause and destroy.
 */
package com.calrafen.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calrafen.voice.utils.Utils;
import com.calrafen.voice.utils.VoiceVisualizer;
import com.calrafen.voice.utils.ads.AdsHelper;
import com.calrafen.voice.utils.ads.AdsHelper.AdType;
import com.calrafen.voice.utils.ads.AdsHelper.AdViewLifeCycleState;

import java.io.File;
import java.io.FilenameFilter;

public class VoiceFilesActivity extends Activity {
	private ListView playList;
	/**
	 * Array from the last loadVoiceFiles; list positions index straight into it.
	 */
	private File[] voiceFiles;
	private MediaPlayer mediaPlayer;
	private ToggleButton btPlay;
	/**
	 * Null when the directory holds no .wav files.
	 */
	private File currentVoiceFile;
	private Visualizer mVisualizer;
	private VoiceVisualizer mVisualizerView;
	private AdsHelper mAdHelper;
    /*create*/
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_voice_files);
		
		//Init the list view to display the Audio File Recorder
		playList = (ListView)findViewById(R.id.list_reproducciones);
		playList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// A tap only selects the file; stopping here means the next play starts the newly
				// chosen one.
				currentVoiceFile = voiceFiles[position];
				stop();
			 }
		});
		
		btPlay = (ToggleButton) findViewById(R.id.bt_play);
		// Must come after playList is found, since it sets the list's adapter, and before the
		// check below, since it fills voiceFiles.
		loadVoiceFiles();

		if(voiceFiles.length != 0){
			currentVoiceFile = voiceFiles[0];
		}
		
		mVisualizerView = (VoiceVisualizer) findViewById(R.id.visualizerView);
		
		// Volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mAdHelper = new AdsHelper(this);
		mAdHelper.initializeAds(AdType.Banner,findViewById(R.id.adView), R.string.banner_ads_id,0);
	}
	
    protected void onResume() {
	    super.onResume();
	    mAdHelper.setAdViewLifeCycleState(AdViewLifeCycleState.Resume);
	}
    
    protected void onDestroy() {
        mAdHelper.setAdViewLifeCycleState(AdViewLifeCycleState.Destroy);
	    super.onDestroy();
	}

	/**
	 * A non-null player means playback was started and not yet stopped, because stop() nulls it.
	 */
	private boolean isReady() {
		return (mediaPlayer != null);
	}

	private boolean isPlaying() {
		return (isReady() && mediaPlayer.isPlaying());
	}
	/**
	 * Does nothing without a player, so repeated calls from completion, pause and back have no
	 * further effect.
	 */
	private void stop() {
		if (isReady()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			if(mVisualizer != null){
				mVisualizerView.setVisibility(View.GONE);
				mVisualizer.setEnabled(false);
				mVisualizer.release();
				mVisualizer = null;
			}
			
			btPlay.setChecked(false);
		}
	}

	/*menu*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_voice_file, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_share:
			try {
				Utils.Share.shareVoiceFile(this,currentVoiceFile);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.action_share_whatsapp:
			try {
				Utils.Share.shareVoiceFileWithWhatsapp(this,currentVoiceFile);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.action_delete:
			// With no selection nothing happens, but the item is still reported handled.
			if(currentVoiceFile != null)
				showDeleteDialog();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	@Override
	public void onBackPressed() {
		stop();
		finish();
	}

	@Override
	protected void onPause()
	{
		// Playback ends whenever the screen leaves the foreground.
		stop();
        mAdHelper.setAdViewLifeCycleState(AdViewLifeCycleState.Pause);
		super.onPause();
	}
	
	void loadVoiceFiles(){
		File directory = Utils.Files.getVoiceDataDirectory(this);
		// Load files
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// The match is case-sensitive, so a name ending in .WAV is not listed.
				return name.endsWith(".wav");
			}
		};
		File[] myFiles = directory.listFiles(filter);
		// A fresh array on each load, so the new adapter below shows the directory as it is now;
		// the order is whatever listFiles returns.
		voiceFiles = new File[myFiles.length];
		System.arraycopy( myFiles, 0, voiceFiles, 0, myFiles.length );
		if(myFiles.length == 0){
			Toast.makeText(VoiceFilesActivity.this,getResources().getString(R.string.no_files), Toast.LENGTH_SHORT).show();
			findViewById(R.id.bt_play).setClickable(false);
		}
		playList.setAdapter(new VoiceFileAdapter());
	}
	
	/**
	 * Shows each file's name in a single-choice row, reading names from voiceFiles by position.
	 */
	class VoiceFileAdapter extends ArrayAdapter<File>{

		VoiceFileAdapter(){
			super(VoiceFilesActivity.this,R.layout.list_item_single_choice,voiceFiles);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// Inflates a row only when no recycled view is passed in.
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.list_item_single_choice, parent, false);
			}
			CheckedTextView label = (CheckedTextView)row.findViewById(R.id.item_label);
			label.setText(voiceFiles[position].getName());
			return row;
		}
	}

	public void play(View v) {
		// Handler for the play toggle: a press while playing stops, any other press starts
		// currentVoiceFile.
		if (isPlaying()){
			stop();
		    }
		else{
			playRecord();		
		}
	}
	private void playRecord(){
		try {
        	mediaPlayer = MediaPlayer.create(this, Uri.fromFile(currentVoiceFile));
        	mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mp) {
					mVisualizerView.setVisibility(View.VISIBLE);
					// Create the Visualizer object and attach it to our media player.
					mVisualizer = new Visualizer(mp.getAudioSessionId());
					// Index 1 of the range is its maximum, so the largest capture size the device
					// allows is used.
					mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
			        mVisualizer.setDataCaptureListener(
							new Visualizer.OnDataCaptureListener() {
 						public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
							mVisualizerView.updateVisualizer(bytes);
						}
 						
						public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {}
					}, Visualizer.getMaxCaptureRate() / 2, true, false);
			        mVisualizer.setEnabled(true);
					// Playback begins only after the visualizer is enabled, so the view receives
					// data from the first samples.
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					// At the end of the file, the player and visualizer are released and the
					// toggle unchecks.
					stop();
				}
			});
		} catch (Exception ioe) {
			ioe.printStackTrace();
			// Any exception while setting up the player sets the toggle, already flipped by the
			// tap, back to unchecked.
			btPlay.setChecked(false);
		}
	}
	/*delete voice file*/
	private void showDeleteDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.alert_header_delete);
		// The alert_content_delete string is a format that takes the file name as its argument.
		alert.setMessage(String.format(this.getResources().getString(R.string.alert_content_delete), currentVoiceFile.getName()));
		alert.setIcon(android.R.drawable.ic_delete);
		alert.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only OK deletes; Cancel has no listener and just closes the dialog.
						Eliminar();
					}
				});
		alert.setNegativeButton(android.R.string.cancel, null);
		alert.show();
	}
	/**
	 * Deletes the current file, reports the result, and reloads the list whether or not the delete
	 * succeeded. As in onCreate, the first file left becomes the current one.
	 */
	private void Eliminar(){
		if (currentVoiceFile != null) {
		    if(currentVoiceFile.delete()){
				Toast.makeText(this,getResources().getString(R.string.delete_confirmation_ok),Toast.LENGTH_SHORT).show();
		    }
			else{
				Toast.makeText(this,getResources().getString(R.string.delete_confirmation_fail),Toast.LENGTH_SHORT).show();
			}
		    loadVoiceFiles();
		    // Leaves currentVoiceFile null when the delete emptied the list, which keeps the
		    // delete menu item from acting again.
		    currentVoiceFile = voiceFiles.length != 0 ? voiceFiles[0] : null;
	    }
	}
}
