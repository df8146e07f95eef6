package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Alipay's AuthTask (com.alipay.sdk.app), a sign-in service that can't be had here.
 * Every authorisation ends as if the user cancelled it: resultStatus 6001, no result.
 */
public class AuthTask {

	public AuthTask(Activity activity) {
	}

	public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("memo", "User cancelled");
		result.put("result", "");
		return result;
	}
}
