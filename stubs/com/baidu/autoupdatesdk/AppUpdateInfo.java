// Stand-in for Baidu's update SDK (com.baidu.autoupdatesdk): the information on a newer version in
// the app store. The stand-in store never has one, so nothing makes this.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
	private long appSize;
	private long appPathSize;
	private String appChangeLog;

	public long getAppSize() {
		return appSize;
	}

	public long getAppPathSize() {
		return appPathSize;
	}

	public String getAppChangeLog() {
		return appChangeLog;
	}
}
