// Stand-in for Baidu's update SDK (com.baidu.autoupdatesdk), an app-store service that can't be had
// here: the store never has a newer version, so a check answers with no update information.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
	public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
		callback.onCheckUpdateCallback(null, null);
	}

	public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
		callback.onFail(new UnsupportedOperationException("no app store"), "no app store");
	}

	public static void cpUpdateInstall(Context context, String apkPath) {
	}
}
