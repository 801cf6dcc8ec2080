package com.adsmogo.interstitial;

import android.app.Activity;

/** Plain stand-in for the AdsMogo interstitial ad: no ad is ever loaded or shown. */
public class AdsMogoInterstitial {

	public AdsMogoInterstitial(Activity activity, String appId, boolean manualRefresh) {
	}

	public void setAdsMogoInterstitialListener(AdsMogoInterstitialListener listener) {
	}

	public boolean getInterstitialAdStart() {
		return false;
	}

	public void showInterstitialAD() {
	}
}
