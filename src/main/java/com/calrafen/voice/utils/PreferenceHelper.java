/*
 * Stores and reads two integers in the app's default shared preferences: a record count under
 * "Count" and a sample rate under "SampleRate". Each call writes synchronously with commit().
 */
package com.calrafen.voice.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {
	public static int getRecordCount(Context ctx) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return pref.getInt("Count", 0);
	}

	public static void setRecordCount(Context ctx, int count) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		pref.edit().putInt("Count", count).commit();
	}

	public static void setCustomSampleRate(Context ctx, int sampleRate) {
		// Clamps the rate into 7000..31500 before saving, so 48000 is stored as 31500 and 0 as
		// 7000.
		if (sampleRate < 7000) {
			sampleRate = 7000;
		}
		if (sampleRate > 31500) {
			sampleRate = 31500;
		}
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		pref.edit().putInt("SampleRate", sampleRate).commit();
	}

	public static int getCustomSampleRate(Context ctx) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Falls back to 16000 when no rate was ever saved; the getter does not clamp again.
		return pref.getInt("SampleRate", 16000);
	}
}
