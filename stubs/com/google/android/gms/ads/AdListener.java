// Stand-in for Google's ads SDK (not served by any registry here): an ad service is not rebuilt.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}
}
