/*
 * Wraps Google Mobile Ads for one activity. The constructor fixes the activity. initializeAds
 * records which ad kinds to use and their unit IDs, then builds and loads the ads on the UI
 * thread. The show and lifecycle methods act on whatever was created. showInterstitialAds reads
 * adType and the interstitial, so initializeAds must run first.
 */
package com.calrafen.voice.utils.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {

	public enum AdType {
		Banner, Interstitial, Both, None
	}

	public enum AdViewLifeCycleState {
		Pause, Resume, Destroy
	}

	public String BANNER_ADS_ID;

	public String INTERSTITIAL_ADS_ID;

	private AdType adType;

	private Activity adActivity;

	private AdView mAdView;

	private InterstitialAd mInterstitial;

	public AdsHelper(Activity context) {

		if (context == null) {
			throw new NullPointerException(
					"You must specify activity context for ads.");
		}

		this.adActivity = context;

	}

	public void initializeAds(AdType type, View adView, String bannerAdsID,
			String interstitialId) {

		this.adType = type;

		// The cast needs adView to be an AdView or null; with null, banner loading is skipped
		// later.
		mAdView = (AdView) adView;

		if (type == AdType.Banner || type == AdType.Both)
			BANNER_ADS_ID = bannerAdsID;

		if (type == AdType.Interstitial || type == AdType.Both)
			INTERSTITIAL_ADS_ID = interstitialId;

		if (type != AdType.None)
			adActivity.runOnUiThread(new Runnable() {
				public void run() {
					initializeAdmob();
				}
			});

	}

	public void initializeAds(AdType type, View adView, int bannerAdsID,
			int interstitialId) {

		this.adType = type;

		// Only this int overload rejects a missing view for Banner or Both. It also resolves both
		// IDs from string resources.
		if (type != AdType.None && adView == null
				&& (type == AdType.Banner || type == AdType.Both))
			throw new NullPointerException("Specify a AdView for Banner");

		mAdView = (AdView) adView;

		if (type == AdType.Banner || type == AdType.Both)
			BANNER_ADS_ID = adActivity.getResources().getString(bannerAdsID);

		if (type == AdType.Interstitial || type == AdType.Both)
			INTERSTITIAL_ADS_ID = adActivity.getResources().getString(
					interstitialId);

		if (type != AdType.None)
			adActivity.runOnUiThread(new Runnable() {

				public void run() {
					initializeAdmob();
				}
			});

	}

	private void initializeInterstitial() {
		mInterstitial = new InterstitialAd(adActivity);
		mInterstitial.setAdUnitId(INTERSTITIAL_ADS_ID);
		mInterstitial.setAdListener(new CustomAdListener(adActivity));
		mInterstitial.loadAd(new AdRequest.Builder().build());
	}

	private void initializeAdView() {
		if (mAdView != null) {
			// When a load fails, the base listener logs the reason and the banner is then hidden,
			// so it leaves no empty space.
			mAdView.setAdListener(new CustomAdListener(adActivity) {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					mAdView.setVisibility(View.GONE);
				};
			});
			mAdView.loadAd(new AdRequest.Builder().build());
		}
	}

	private void initializeAdmob() {

		// Each setup step has its own try, so under Both a failed interstitial setup does not stop
		// the banner from loading; exceptions are only printed.
		switch (adType) {
		case Banner:
			try {
				initializeAdView();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Both:
			try {
				initializeInterstitial();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				initializeAdView();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case Interstitial:
			try {
				initializeInterstitial();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;

		}
	}

	public void showInterstitialAds() {
		// isLoaded is checked so nothing is shown before the ad has arrived.
		if ((adType == AdType.Interstitial || adType == AdType.Both)
				&& mInterstitial.isLoaded()) {
			mInterstitial.show();
		}
	}

	public void showOrHideBannerAds() {
		if (mAdView != null) {
			if (adType == AdType.Banner || adType == AdType.Both) {
				mAdView.setVisibility(View.VISIBLE);
			} else {
				mAdView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Pauses, resumes or destroys the banner to match the activity's lifecycle; does nothing
	 * without a banner view.
	 */
	public void setAdViewLifeCycleState(AdViewLifeCycleState lifeState) {
		if (mAdView != null) {
			switch (lifeState) {
			case Pause:
				mAdView.pause();
				break;
			case Resume:
				mAdView.resume();
				break;
			case Destroy:
				mAdView.destroy();
				break;
			default:
				break;
			}
		}
	}

	public void showInterstitialOnExit() {
		// Shows the interstitial if it is ready, then finishes the activity in the same UI-thread
		// run, so the activity exits whether or not an ad was shown.
		adActivity.runOnUiThread(new Runnable() {
			public void run() {
				showInterstitialAds();
				adActivity.finish();
			}
		});
	}

}
