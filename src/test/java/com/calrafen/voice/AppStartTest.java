/*
 * Starts the splash with a short delay, waits for the screen it opens, and checks that the splash
 * finished and both data directories exist. It then opens the record screen with that same intent
 * and checks that its record button shows.
 */
package com.calrafen.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrafen.voice.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does: the splash, then the record screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashCreatesTheDirectoriesAndOpensTheRecordScreen() throws Exception {
		// The delay field is static, so it has to be set before the splash is created.
		SplashActivity.SPLASH_SCREEN_DELAY = 10;
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Intent next = null;
		// Polls every 10 ms for up to 3 s, since the next screen starts only after the delay.
		for (int i = 0; i < 300 && next == null; i++) {
			Thread.sleep(10);
			next = shadowOf(splash).getNextStartedActivity();
		}
		// If nothing started, next is still null and this line throws instead of failing an
		// assertion.
		assertEquals(VoiceRecordActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(Utils.Files.getTempDataDirectory(splash).isDirectory());
		assertTrue(Utils.Files.getVoiceDataDirectory(splash).isDirectory());

		// Passes the splash's own intent, so the record screen starts as it would from the app.
		VoiceRecordActivity record = Robolectric.buildActivity(VoiceRecordActivity.class, next).setup().get();
		assertTrue(record.findViewById(R.id.bt_start_record).isShown());
	}
}
