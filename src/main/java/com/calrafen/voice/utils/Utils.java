/*
 * Groups static helpers in two nested classes. Share builds and launches implicit intents: it can
 * share or view a Play Store link, or send an audio file either to any app or pinned to one target
 * package that it finds through the package manager. Files builds fixed paths under the app's
 * external files directory for a temp folder, a voice folder and two temp audio files. The path
 * helpers only build File objects and never create directories or files.
 */
package com.calrafen.voice.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.calrafen.voice.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class Utils {

	public static class Share {

		/**
		 * Returns every activity that can handle the intent; flags 0 asks for no extra filtering.
		 * shareVoiceFileWithWhatsapp scans this list for its target package.
		 */
		public static List<ResolveInfo> matchActivitiesIntent(Context context,
				Intent shareIntent) {
			PackageManager pm = context.getPackageManager();

			return pm.queryIntentActivities(
					shareIntent, 0);
		}

		public static boolean appInstalledOrNot(Context context, String packageName) {

			PackageManager pm = context.getPackageManager();
			boolean isInstalled = false;

			// getPackageInfo throws NameNotFoundException when the package is absent, so reaching
			// the next line means it is installed.
			try {
				pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
				isInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				isInstalled = false;
			}

			return isInstalled;
		}

		public static void viewAppInGooglePlay(Context context) {
			viewAppInGooglePlay(context, "");
		}

		public static void shareApp(Context context, String packageName) {
			String url = "https://play.google.com/store/apps/details?id=";
			// An empty packageName selects this app's own package, so the link points at itself;
			// packageName must not be null because isEmpty is called on it.
			url+=packageName.isEmpty() ? context.getPackageName() : packageName;

			Intent shareIntent = new Intent();
			
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_TEXT, url);
			shareIntent.setType("text/plain");

			context.startActivity(shareIntent);

		}

		public static void viewAppInGooglePlay(Context context,
				String packageName) {
			String url = "https://play.google.com/store/apps/details?id=";
			url+=packageName.isEmpty() ? context.getPackageName() : packageName;
			
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(viewIntent);

		}

		public static void shareVoiceFileWithWhatsapp(Context context,
				File voiceFile) throws FileNotFoundException,
				ActivityNotFoundException {

			// Checked first so a missing file fails before any intent is built or launched.
			if (!voiceFile.exists()) {
				throw new FileNotFoundException();
			}

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("audio/*");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AudioRecord");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(voiceFile));

			// Querying with the same intent gives the target's exact activity name; setting the
			// component then sends the share straight to it, with no picker.
			List<ResolveInfo> activityList = matchActivitiesIntent(context,
					shareIntent);

			for (ResolveInfo ri : activityList) {
				if (ri.activityInfo.packageName
						.equalsIgnoreCase("com.whatsapp")) {
					shareIntent.setComponent(new ComponentName(
							ri.activityInfo.packageName, ri.activityInfo.name));
					context.startActivity(shareIntent);
					// Returning on the first match means the install dialog below appears only
					// when no activity of the target package can take the share.
					return;
				}
			}

			// WhatsApp is not installed: offer to open it in Google Play
			AlertDialog.Builder alert = new AlertDialog.Builder(context);

			alert.setTitle(R.string.alert_header_whatsapp_install);
			alert.setMessage(R.string.alert_content_whatsapp_install);
			alert.setIcon(android.R.drawable.ic_menu_info_details);
			// Yes opens the target package's store page; No has a null listener, so it only
			// dismisses the dialog.
			alert.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,
								int whichButton) {
							viewAppInGooglePlay(context,"com.whatsapp");
						}
					});

			alert.setNegativeButton(android.R.string.no, null);
			alert.show();
		}

		public static void shareVoiceFile(Context context, File voiceFile)
				throws FileNotFoundException {
			if (!voiceFile.exists()) {
				throw new FileNotFoundException();
			}

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("audio/*");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "AudioRecord");
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(voiceFile));
			context.startActivity(shareIntent);
		}
	}

	public static class Files {

		public static final String APP_DATA_DIRECTORY = "/WhatsappVoice/";
		public static final String APP_VOICE_DATA_DIRECTORY = "VoicesFiles/";
		public static final String APP_TEMP_DATA_DIRECTORY = "Temp/";
		public static final String RECORD_VOICE_FILE_PATH = "currentRecord.pcm";
		public static final String SHARE_VOICE_FILE_PATH = "shareRecord.wav";

		/**
		 * Each path is the external files dir, then APP_DATA_DIRECTORY, then a subfolder and
		 * sometimes a file name, e.g. <dir>/…/Temp/currentRecord.pcm. getExternalFilesDir(null)
		 * returns null when external storage is unavailable, and the call on it would then throw.
		 */
		public static File getTempDataDirectory(Context context) {
			return new File(context.getExternalFilesDir(null)
					.getAbsolutePath()
					+ APP_DATA_DIRECTORY
					+ APP_TEMP_DATA_DIRECTORY);
		}

		public static File getVoiceDataDirectory(Context context) {

			return new File(context.getExternalFilesDir(null)
					.getAbsolutePath()
					+ APP_DATA_DIRECTORY
					+ APP_VOICE_DATA_DIRECTORY);
		}

		public static File getCurrentVoiceRecordFile(Context context) {

			return new File(context.getExternalFilesDir(null)
					.getAbsolutePath()
					+ APP_DATA_DIRECTORY
					+ APP_TEMP_DATA_DIRECTORY
					+ RECORD_VOICE_FILE_PATH);
		}

		public static File getCurrentSharedVoiceFile(Context context) {

			return new File(context.getExternalFilesDir(null)
					.getAbsolutePath()
					+ APP_DATA_DIRECTORY
					+ APP_TEMP_DATA_DIRECTORY
					+ SHARE_VOICE_FILE_PATH);
		}

	}

}
