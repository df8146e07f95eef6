// Stand-in for Baidu's update SDK (com.baidu.autoupdatesdk): a newer version already downloaded.
// The stand-in store never has one, so nothing makes this.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
	private String installPath;
	private String appChangeLog;

	public String getInstallPath() {
		return installPath;
	}

	public String getAppChangeLog() {
		return appChangeLog;
	}
}
