/*
 * Logs a readable reason when an ad fails to load, using the app's package name as the log tag.
 */
package com.calrafen.voice.utils.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class CustomAdListener extends AdListener {

	private Context context;

	/**
	 * The context is used only for its package name.
	 */
	public CustomAdListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {

		String message = "";
		
		// Error codes not matched here are logged with an empty message.
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				message = "Internal error";
			break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				message = "Invalid request";
			break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				message = "Network Error";
			break;
			case AdRequest.ERROR_CODE_NO_FILL:
				message = "No fill";
			break;
		default:
			break;
		}
		
		Log.d(context.getPackageName(), message);
	}

}
