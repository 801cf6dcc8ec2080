package com.adsmogo.interstitial;

import android.view.View;

import com.adsmogo.adapters.AdsMogoCustomEventPlatformEnum;

/** Stand-in for the AdsMogo SDK's interstitial callbacks; the stand-in ad never calls them. */
public interface AdsMogoInterstitialListener {
	int onInterstitialSucceed(String adsource);

	void onInterstitialStartReady(String adsource);

	void onInterstitialRealClickAd(String adsource);

	void onInterstitialReadyed(String adsource);

	View onInterstitialGetView();

	int onInterstitialFailed();

	void onInterstitialClickAd(String adsource);

	boolean onInterstitialClickCloseButtonAd();

	void onInterstitialCloseAd(boolean toClick);

	Class getCustomEvemtPlatformAdapterClass(AdsMogoCustomEventPlatformEnum platformEnum);
}
