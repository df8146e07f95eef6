/*
 * Shows update dialogs from the results of the Baidu auto-update SDK and drives the download and
 * install of a new package. The check callback builds one of two dialogs from the shared
 * baidu_update layout. If a downloaded package path is given, it shows an install prompt;
 * otherwise it shows a prompt with the size and change log, whose button starts a download. The
 * download callback then uses the dialog and progress bar fields that the check callback stored,
 * so a dialog must have been built before a download reports back. isStartRun only silences the
 * message shown when no update is found.
 */
package velvazo.helloworld;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;

public class BaiduUpdateHelper
{
	/**
	 * Holds the latest dialog shown by the check callback; each new result replaces it, and the
	 * download callback dismisses whichever one is current.
	 */
	AlertDialog baiduUpdateDialog = null;
	
	Context context;
	
	MyCPCheckUpdateCallback myCPCheckUpdateCallback;
	
	UpdateDownloadCallback updateDownloadCallback;

	/**
	 * Rebound to the bar of each newly inflated dialog, so progress always goes to the latest one.
	 */
	private ProgressBar baiduUpdateDownloadProgressBar;
	
	Resources res;
	
	boolean isStartRun;
	
	/**
	 * Keeps the context for dialogs, toasts and resources; isStartRun decides whether a no-update
	 * result is reported.
	 */
	public BaiduUpdateHelper(Context context, boolean isStartRun)
	{
		this.context = context;
		myCPCheckUpdateCallback = new MyCPCheckUpdateCallback();
		updateDownloadCallback = new UpdateDownloadCallback();
		res = context.getResources();
		this.isStartRun = isStartRun;
	}

	class MyCPCheckUpdateCallback implements CPCheckUpdateCallback
	{
		private MyCPCheckUpdateCallback()
		{
		}

		@Override
		public void onCheckUpdateCallback(final AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall)
		{
			try
			{
				// A non-empty install path means the package is already on the device, and this
				// case takes precedence over the update info.
				if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath()))
				{
					// 下载完成,显示安装的面板.
					LayoutInflater layoutInflater;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					View view = layoutInflater.inflate(R.layout.baidu_update, null);
					TextView mainTipTextView = (TextView)view.findViewById(R.id.baidu_update_main_tip);
					TextView minorTipTextView = (TextView)view.findViewById(R.id.baidu_update_minor_tip);
					baiduUpdateDownloadProgressBar = (ProgressBar)view.findViewById(R.id.baidu_update_download_progressBar);
					Button btnUpdate = (Button)view.findViewById(R.id.baidu_update_update_btn);
					Button btnCancel = (Button)view.findViewById(R.id.baidu_update_cancel_btn);
					baiduUpdateDownloadProgressBar.setVisibility(View.GONE);

					// Copied to a final local so that the click listener can capture it.
					final String cpUpdateInstallPath = infoForInstall.getInstallPath();
					btnUpdate.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Installs using the application context, then closes the prompt.
							BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), cpUpdateInstallPath);
							baiduUpdateDialog.dismiss();
						}
					});

					mainTipTextView.setText(res.getString(R.string.package_downloaded));
					minorTipTextView.setText(Html.fromHtml(infoForInstall.getAppChangeLog()));
					btnUpdate.setText(res.getString(R.string.start_to_install));
					builder.setView(view);
					baiduUpdateDialog = builder.show();
					btnCancel.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							baiduUpdateDialog.dismiss();
						}
					});
				}
				else if (info != null)
				{
					// 没有apk文件,还没下载.
					LayoutInflater layoutInflater;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// The path size is used when it is positive, otherwise the full app size; for
					// example, 0 and 5242880 give 5242880 bytes, shown as 5.00MB.
					long appSize = info.getAppPathSize() > 0 ? info.getAppPathSize() : info.getAppSize();

					layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					View view = layoutInflater.inflate(R.layout.baidu_update, null);
					TextView mainTipTextView = (TextView)view.findViewById(R.id.baidu_update_main_tip);
					TextView minorTipTextView = (TextView)view.findViewById(R.id.baidu_update_minor_tip);
					baiduUpdateDownloadProgressBar = (ProgressBar)view.findViewById(R.id.baidu_update_download_progressBar);
					Button btnUpdate = (Button)view.findViewById(R.id.baidu_update_update_btn);
					Button btnCancel = (Button)view.findViewById(R.id.baidu_update_cancel_btn);
					baiduUpdateDownloadProgressBar.setVisibility(View.GONE);

					btnUpdate.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// The bar is visible while a download runs, so a further click
								// starts no second download.
								if (baiduUpdateDownloadProgressBar.getVisibility() == View.VISIBLE) return;
								baiduUpdateDownloadProgressBar.setVisibility(View.VISIBLE);
								// Progress is shown on the bar made visible here.
								BDAutoUpdateSDK.cpUpdateDownload(context, info, new UpdateDownloadCallback());
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});

					mainTipTextView.setText(res.getString(R.string.upgrade_package_size) + ":  " + byteToMb(appSize));
					minorTipTextView.setText(Html.fromHtml(info.getAppChangeLog()));
					builder.setView(view);
					baiduUpdateDialog = builder.show();
					btnCancel.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							try
							{
								baiduUpdateDialog.dismiss();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
				else
				{
					// With isStartRun true, a missing update stays silent; otherwise the user is
					// told the app is current.
					if (isStartRun)return;
					Toast.makeText(context, res.getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				// Any failure while building a dialog is printed and swallowed, so in that case no
				// dialog appears.
				e.printStackTrace();
			}
		}

		private String byteToMb(long size)
		{
			// Divides by 1048576 and keeps two decimals, so 1572864 bytes give 1.50MB; the decimal
			// separator follows the default locale.
			return String.format("%.2fMB", (float)size / (1024 * 1024));
		}
	}

	private class UpdateDownloadCallback implements CPUpdateDownloadCallback
	{

		/**
		 * Closes the prompt, then hands the downloaded path to the SDK installer with the
		 * application context.
		 */
		@Override
		public void onDownloadComplete(String apkPath)
		{
			try
			{
				// 下载完成
				baiduUpdateDialog.dismiss();
				BDAutoUpdateSDK.cpUpdateInstall(context.getApplicationContext(), apkPath);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onStart()
		{
		}

		@Override
		public void onPercent(int percent, long rcvLen, long fileSize)
		{
			// 更新百分比.
			baiduUpdateDownloadProgressBar.setProgress(percent);
		}

		/**
		 * On failure a toast is shown and the progress bar is hidden, so the button can start the
		 * download again. The dialog stays.
		 */
		@Override
		public void onFail(Throwable throwable, String s)
		{
			// 下载失败.
			baiduUpdateDownloadProgressBar.setVisibility(View.GONE);
			Toast.makeText(context, res.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStop()
		{
			// 停止下载.
		}
	}
}
