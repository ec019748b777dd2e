/*
 * Creates empty files in the voice directory, opens the file list, and drives it through its menu
 * and buttons. The tests cover listing only .wav files, sharing the picked file, the install
 * prompt that turns into a direct share once a matching activity is registered, deleting one file
 * after another, the visualizer shown during play, and the empty state. Posted click handlers run
 * only after the main looper is idled.
 */
package com.calrafen.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrafen.voice.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VoiceFilesActivityTest {

	private VoiceFilesActivity activity;
	private ListView list;

	/**
	 * The files are created before the activity starts, since the tests expect the list to show
	 * what is on disk when the screen opens.
	 */
	private void open(String... names) throws Exception {
		// Uses the application context, so the directory matches the one the activity reads.
		File dir = Utils.Files.getVoiceDataDirectory(RuntimeEnvironment.getApplication());
		dir.mkdirs();
		for (String name : names) {
			new File(dir, name).createNewFile();
		}
		activity = Robolectric.setupActivity(VoiceFilesActivity.class);
		list = (ListView) activity.findViewById(R.id.list_reproducciones);
	}

	@Test
	public void listsTheVoiceFilesAndSharesThePickedOne() throws Exception {
		open("a.wav", "b.wav", "notes.txt");
		ListAdapter adapter = list.getAdapter();
		// Three files but two rows: notes.txt is left out.
		assertEquals(2, adapter.getCount());
		File picked = (File) adapter.getItem(1);
		// The row for position 1 has to show the name of the file at position 1.
		TextView row = (TextView) adapter.getView(1, null, list).findViewById(R.id.item_label);
		assertEquals(picked.getName(), row.getText().toString());

		// Picks position 1 with id 1; no row view is needed for the click.
		list.performItemClick(null, 1, 1);
		shadowOf(activity).clickMenuItem(R.id.action_share);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(Uri.fromFile(picked), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void whatsappOffersItsStorePageUntilInstalledThenGoesStraightToIt() throws Exception {
		open("a.wav");
		shadowOf(activity).clickMenuItem(R.id.action_share_whatsapp);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.alert_header_whatsapp_install), shadowOf(dialog).getTitle());
		// The positive button is expected to open the store page for the missing package.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs handlers the click posted before the started intent is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"),
				shadowOf(activity).getNextStartedActivity().getData());

		// Registers an activity that accepts ACTION_SEND with audio, so the package manager now
		// resolves a share target.
		ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp,
				IntentFilter.create(Intent.ACTION_SEND, "audio/*"));
		shadowOf(activity).clickMenuItem(R.id.action_share_whatsapp);
		// With the target present, no prompt is shown and its component is started directly.
		assertEquals(whatsapp, shadowOf(activity).getNextStartedActivity().getComponent());
	}

	/**
	 * Opens the delete menu, confirms in the dialog, and lets the posted work run.
	 */
	private void deleteAfterConfirm() {
		shadowOf(activity).clickMenuItem(R.id.action_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteAfterConfirmRemovesTheFileAndMovesToTheNextOne() throws Exception {
		open("a.wav", "b.wav");
		// The test expects a delete without a pick to remove the first listed file.
		File first = (File) list.getAdapter().getItem(0);
		deleteAfterConfirm();
		assertFalse(first.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.delete_confirmation_ok), ShadowToast.getTextOfLatestToast());

		// After the first delete the remaining file is at position 0, and the second delete
		// removes it.
		File second = (File) list.getAdapter().getItem(0);
		deleteAfterConfirm();
		assertFalse(second.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	/** A device's Visualizer gives its capture size range, which Robolectric's shadow does not. */
	@Implements(Visualizer.class)
	public static class DeviceVisualizer extends ShadowVisualizer {
		@Implementation
		protected static int[] getCaptureSizeRange() {
			return new int[] { 128, 1024 };
		}
	}

	@Test
	@Config(shadows = DeviceVisualizer.class)
	public void playShowsTheVisualizerAndASecondPressStops() throws Exception {
		open("a.wav");
		File file = (File) list.getAdapter().getItem(0);
		// The media player shadow needs media info for a data source before it can play it. Here
		// that is a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(file)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		View play = activity.findViewById(R.id.bt_play);
		View visualizer = activity.findViewById(R.id.visualizerView);

		play.performClick();
		// Lets the posted preparation and start run before visibility is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, visualizer.getVisibility());
		play.performClick();
		// The second press hides the visualizer at once, without idling.
		assertEquals(View.GONE, visualizer.getVisibility());
	}

	@Test
	public void noFilesShowsAToastAndPlayIsNotClickable() throws Exception {
		// No names, so the voice directory holds no files.
		open();
		assertEquals(activity.getString(R.string.no_files), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.bt_play).isClickable());
	}
}
