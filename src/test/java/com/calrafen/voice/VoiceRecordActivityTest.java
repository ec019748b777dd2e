/*
 * Exercises the record screen with a scripted microphone and checks the whole path. The samples
 * land big-endian in the record file, the effect screen opens only after the recording loop has
 * ended, and the recorder is released. Other tests cover sharing the app's store address, the
 * banner hidden after its failed load, and the more-apps list read from the address in a system
 * property, or left empty without one.
 */
package com.calrafen.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrafen.voice.utils.PreferenceHelper;
import com.calrafen.voice.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecordActivityTest {

	/**
	 * Holds the JSON file that the more-apps test reads.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recordWritesTheSamplesBigEndianThenOpensTheEffectScreenAndReleasesTheMicrophone()
			throws Exception {
		// Big-endian these become 0,1 / -1,-2 / 1,44 / -128,0; for example, 300 is 0x012C.
		final short[] samples = { 1, -2, 300, Short.MIN_VALUE };
		// Released once the first read has handed over the samples.
		final CountDownLatch read = new CountDownLatch(1);
		// Keeps the second read blocked until the test has pressed stop.
		final CountDownLatch lastRead = new CountDownLatch(1);
		// Captures the recorder the activity builds, so its release can be checked later.
		final AudioRecord[] recorder = new AudioRecord[1];
		ShadowAudioRecord.setSourceProvider(audioRecord -> {
			recorder[0] = audioRecord;
			return new ShadowAudioRecord.AudioRecordSource() {
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					// the second read is under way when the user presses stop
					while (read.getCount() == 0 && lastRead.getCount() != 0) {
						LockSupport.parkNanos(1000000);
					}
					if (read.getCount() == 0) {
						// After the first read there is no more data, so each later read returns 0
						// samples.
						return 0;
					}
					System.arraycopy(samples, 0, data, offset, samples.length);
					read.countDown();
					return samples.length;
				}
			};
		});
		VoiceRecordActivity activity = Robolectric.setupActivity(VoiceRecordActivity.class);
		Utils.Files.getTempDataDirectory(activity).mkdirs();
		View toggle = activity.findViewById(R.id.bt_start_record);

		toggle.performClick();
		// Waits up to 5 s for the recording thread to take the samples.
		assertTrue(read.await(5, TimeUnit.SECONDS));
		toggle.performClick();
		// Stop was pressed while a read was still blocked, so the effect screen must not have
		// opened yet.
		assertNull(shadowOf(activity).getNextStartedActivity());
		lastRead.countDown();

		// Polls for up to 5 s until the recorder reports STATE_UNINITIALIZED, the state after
		// release.
		for (int i = 0; i < 500 && recorder[0].getState() != AudioRecord.STATE_UNINITIALIZED; i++) {
			Thread.sleep(10);
		}
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder[0].getState());
		assertEquals(VoiceEffectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		File pcm = Utils.Files.getCurrentVoiceRecordFile(activity);
		assertArrayEquals(new byte[] { 0, 1, -1, -2, 1, 44, -128, 0 }, Files.readAllBytes(pcm.toPath()));
		// One recording adds exactly one to the stored count.
		assertEquals(1, PreferenceHelper.getRecordCount(activity));
	}

	@Test
	public void shareAppSendsTheStoreAddress() {
		VoiceRecordActivity activity = Robolectric.setupActivity(VoiceRecordActivity.class);
		activity.findViewById(R.id.bt_share_app).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.calrafen.voice",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void bannerIsHiddenAfterItsFailedLoad() {
		VoiceRecordActivity activity = Robolectric.setupActivity(VoiceRecordActivity.class);
		// Runs any posted work, so the hide after the failed ad load has taken place.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void moreAppsListsTheAppsOfTheGivenAddress() throws Exception {
		File json = tmp.newFile("apps.json");
		// The second entry has no description, which the list reads as optional.
		Files.write(json.toPath(), "[{\"title\":\"Echo\",\"description\":\"Loud\"},{\"title\":\"Notes\"}]".getBytes());
		// The list is read from this address, here a file: URI.
		System.setProperty("moreapps.url", json.toURI().toString());
		ListView list = openMoreApps();
		// The list arrives from a background thread, so this idles the main looper for up to 5 s
		// until the adapter is set.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, list.getAdapter().getCount());
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
		assertEquals("Echo", title.getText().toString());
		assertEquals(Color.WHITE, title.getCurrentTextColor());
	}

	@Test
	public void moreAppsWithoutAnAddressStaysEmpty() throws Exception {
		// With no address, building the URL throws and the request reports an error, so no adapter
		// is ever set.
		System.clearProperty("moreapps.url");
		ListView list = openMoreApps();
		// Gives a background request time to finish before checking that nothing was set.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(list.getAdapter());
	}

	/**
	 * Opens the more-apps screen the way the record screen's button does, using the intent it
	 * started.
	 */
	private ListView openMoreApps() {
		VoiceRecordActivity record = Robolectric.setupActivity(VoiceRecordActivity.class);
		record.findViewById(R.id.bt_more_app).performClick();
		Intent intent = shadowOf(record).getNextStartedActivity();
		return Robolectric.buildActivity(AppWallActivity.class, intent).setup().get().findViewById(R.id.appList);
	}
}
