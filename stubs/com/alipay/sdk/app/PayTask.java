package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stands in for Alipay's PayTask (com.alipay.sdk.app), a billing service that can't be had here.
 * Every payment ends as if the user cancelled it: resultStatus 6001, no signed result, so nothing is paid.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={User cancelled};result={}";
	}
}
