// Stand-in for the ad SDK's splash ad (com.qq.e.o.ads.v2): it shows no ad and reports at once,
// through onNoAD, that none came, so the app goes on.
package com.qq.e.o.ads.v2.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.error.AdError;

public class SplashAD {
	public SplashAD(Activity activity, String appId, ViewGroup adContainer, SplashADListener listener) {
		listener.onNoAD(new AdError(-1, "no ad"));
	}
}
