// Stand-in for the ad SDK's interstitial ad listener (com.qq.e.o.ads.v2), with the callbacks the app implements.
package com.qq.e.o.ads.v2.ads.interstitial;

import com.qq.e.o.ads.v2.error.AdError;

public interface InterstitialADListener {
	void onADReceive();

	void onADExposure();

	void onADPresentLP(int code, String message);

	void onADClicked();

	void onADClosed();

	void onSuccess(int placementId);

	void onFailed(int code, AdError error);
}
