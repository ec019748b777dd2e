/*
 * Writes a three-sample recording, then presses the effect screen's buttons and reads back what
 * they write. One test checks the saved WAV header and the reversed samples. The other checks that
 * the WhatsApp button writes the shared file before it shows the install prompt.
 */
package com.calrafen.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.calrafen.voice.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceEffectActivityTest {

	private VoiceEffectActivity activity;

	@Before
	public void recordAndOpen() throws Exception {
		// The activity is created before the recording exists, which works because the file is
		// read only when a button is pressed.
		activity = Robolectric.setupActivity(VoiceEffectActivity.class);
		Utils.Files.getTempDataDirectory(activity).mkdirs();
		Utils.Files.getVoiceDataDirectory(activity).mkdirs();
		// ByteBuffer is big-endian by default, matching the recorder: samples 1, 2 and -300 in 6
		// bytes.
		ByteBuffer pcm = ByteBuffer.allocate(6).putShort((short) 1).putShort((short) 2).putShort((short) -300);
		Files.write(Utils.Files.getCurrentVoiceRecordFile(activity).toPath(), pcm.array());
	}

	@Test
	public void saveWritesTheReversedVoiceAtTheChosenRate() throws Exception {
		((CheckBox) activity.findViewById(R.id.cb_reverse)).setChecked(true);
		((SeekBar) activity.findViewById(R.id.sb_pitch)).setProgress(12000 - 7000);
		activity.findViewById(R.id.bt_save).performClick();

		File[] saved = Utils.Files.getVoiceDataDirectory(activity).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".wav"));
		ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(saved[0].toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav.array(), 0, 4));
		// Offset 24 of the header holds the sample rate.
		assertEquals(12000, wav.getInt(24));
		// Offset 40 holds the data size: 3 samples × 2 bytes.
		assertEquals(6, wav.getInt(40));
		// Reversed, the samples read -300, 2 and 1 at offsets 44, 46 and 48.
		assertEquals(-300, wav.getShort(44));
		assertEquals(2, wav.getShort(46));
		assertEquals(1, wav.getShort(48));
	}

	@Test
	public void whatsappNotInstalledOffersTheInstallDialog() {
		activity.findViewById(R.id.bt_share_whatsapp).performClick();
		// More than the 44 header bytes means the samples were written before the dialog came up.
		assertTrue(Utils.Files.getCurrentSharedVoiceFile(activity).length() > 44);
		// The package is not installed in the test device, so the install prompt is expected.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.alert_header_whatsapp_install), shadowOf(dialog).getTitle());
	}
}
