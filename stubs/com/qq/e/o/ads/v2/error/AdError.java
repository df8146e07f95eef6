// Stand-in for the ad SDK's error class (com.qq.e.o.ads.v2): the SDK can't be had here, so the
// stand-in ads use it to report that no ad came.
package com.qq.e.o.ads.v2.error;

public class AdError {
	private final int errorCode;
	private final String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
