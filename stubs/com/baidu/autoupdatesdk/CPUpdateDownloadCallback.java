// Stand-in for Baidu's update SDK (com.baidu.autoupdatesdk): the progress of a download.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
	void onDownloadComplete(String apkPath);

	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onFail(Throwable throwable, String message);

	void onStop();
}
