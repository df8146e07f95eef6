// Stand-in for the ad SDK's splash ad listener (com.qq.e.o.ads.v2), with the callbacks the app implements.
package com.qq.e.o.ads.v2.ads.splash;

import com.qq.e.o.ads.v2.error.AdError;

public interface SplashADListener {
	void onNoAD(AdError adError);

	void onADSkip();

	void onADTimeOver();

	void onADClicked();

	void onADPresent();

	void onADPresentLP(int code, String message);
}
