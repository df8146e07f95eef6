// Stand-in for Baidu's update SDK (com.baidu.autoupdatesdk): the answer of an update check.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
	void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
