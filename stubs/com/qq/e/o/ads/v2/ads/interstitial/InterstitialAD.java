// Stand-in for the ad SDK's interstitial ad (com.qq.e.o.ads.v2): loading shows no ad and reports,
// through onFailed, that none came, so the app goes on.
package com.qq.e.o.ads.v2.ads.interstitial;

import android.app.Activity;

import com.qq.e.o.ads.v2.error.AdError;

public class InterstitialAD {
	private final InterstitialADListener listener;

	public InterstitialAD(Activity activity, String adId, InterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		listener.onFailed(-1, new AdError(-1, "no ad"));
	}

	public void destroy() {
	}
}
