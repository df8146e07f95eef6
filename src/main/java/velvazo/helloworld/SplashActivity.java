/*
 * Runs the app's launch sequence. First comes a one-time privacy-policy dialog, then a one-time
 * permission explanation and request, then guideCheck. guideCheck either opens GuideActivity after
 * a version upgrade, starts HelloWorldActivity at once, or shows a splash image for 1.5 seconds.
 * Choices made along the way are kept in the default SharedPreferences under keys such as
 * isPrivatePolicyShowed and is_permission_checked, so later launches skip the dialogs. The ad
 * listener callbacks and the lifecycle methods share the mDisrupt flag through next(), which
 * decides when the main screen may be started.
 */
package velvazo.helloworld;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.o.ads.v2.ads.splash.SplashAD;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.error.AdError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity implements SplashADListener {

	private final static String TAG = "SplashAD";

	private FrameLayout container;
	private TextView skipView;
	private ImageView splashImg;
	private TextView removeAd;
	private FrameLayout splashHolder;
	private SplashAD splashAD;
	public boolean canJump = false;

	/**
	 * Set by onResume and cleared by onPause; next() leaves for the main screen only when it is
	 * true, and otherwise just sets it so that the next onResume completes the hand-off.
	 */
	public boolean mDisrupt = false;

	static final int RequestPermissionCode1 = 1;
	static final int RequestPermissionCode2 = 2;
	SharedPreferences mySharedPreferences;
	public boolean isAgreedPrivatePolicy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 首先要显示个人信息保护政策。
		firstShowPrivacyPolicy();

	} // protected void onCreate(Bundle savedInstanceState)

	/**
	 * Shows the permission explanation only until is_permission_checked has been stored. Later
	 * launches, and devices below API 23 where permissions are granted at install, go straight to
	 * guideCheck. Exceptions are printed and not rethrown.
	 */
	private void checkPermission() {
		try {
			System.out.println("开始运行checkPermission");
			// 从sharedPreference里面读取"is_permission_checked"。如果没有查看过权限，那么：
			if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_permission_checked", false)) {
				System.out.println("权限未检查过");
				// （Android 6.0以上版本才具有动态申请权限的功能），弹出对话框，点确定则申请读取手机状态、读写手机存储权限。
				System.out.println("BUILD.VERSION.SDK_INI=" + Build.VERSION.SDK_INT);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Dialog dialog = new AlertDialog.Builder(this)
							.setMessage("权限说明\n\n1.“拨打电话和管理通话”权限用于广告用户数据统计，不允许不影响主要功能。\n\n2.“访问此设备的照片、视频、音乐、音频和其他文件”权限用于将计算数据备份，不允许不影响主要功能，但计算数据备份和导出功能无法正常使用，建议允许！")
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									System.out.println("开始检查权限");
									checkAndRequestPermission();
									// Both flags are written right after the request is issued, so
									// this dialog is not shown again even if the user then denies
									// the system prompt.
									SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
									SharedPreferences.Editor editor = sp.edit();
									editor.putBoolean("is_permission_checked", true);
									editor.putBoolean("is_permission_allowed", true);// 对于权限申请，只要申请了，就认为默认是允许的。
									editor.commit();
								}
							})
							.create();
					// Taps outside the dialog do not dismiss it, and its only button leads on to
					// the permission request.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else { // 6.0以下安装时已授予权限，直接进行引导检查
					guideCheck();
				} // if(Build.VERSION.SDK_INT>=23)
			} else {
				System.out.println("权限检查过了");
				guideCheck();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When nothing is missing, it goes on to guideCheck directly. Otherwise the answer arrives in
	 * onRequestPermissionsResult, which calls guideCheck.
	 */
	private void checkAndRequestPermission() {
		List<String> lackedPermission = new ArrayList<String>();
		for (String s : getNeedCheckPermissions()) {
			// checkSelfPermission needs API 23, which holds because this method is reached only
			// from the SDK_INT >= M branch of checkPermission.
			if (!(checkSelfPermission(s) == PackageManager.PERMISSION_GRANTED)) {
				lackedPermission.add(s);
			}
		}
		if (lackedPermission.size() == 0) { // 权限都已经有了
			guideCheck();
		} else { // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限
			String[] requestPermissions = new String[lackedPermission.size()];
			lackedPermission.toArray(requestPermissions);
			// The request code and the grant results are not read on return;
			// onRequestPermissionsResult goes on to guideCheck whatever the user chose.
			requestPermissions(requestPermissions, RequestPermissionCode1);
		}

	} // private void checkAndRequestPermission() {

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		System.out.println("开始运行onRequestPermissionsResult");
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 权限请求结束后，进行引导检查
		guideCheck();
	} // public void onRequestPermissionsResult(

	private void fetchSplashAD(Activity activity, ViewGroup adContainer, SplashADListener adListener) {
		String appid = "YOUR_APP_ID";

		new SplashAD(activity, appid, adContainer, adListener);
	}

	@Override
	public void onNoAD(AdError adError) {
		// Each way the ad can end (none loaded, skipped, timed out) goes through next(), so
		// leaving this screen is subject to the same foreground check.
		next();
	}

	@Override
	public void onADSkip() {
		next();
	}

	@Override
	public void onADTimeOver() {
		next();
	}

	@Override
	public void onADClicked() {
	}

	@Override
	public void onADPresent() {
	}

	@Override
	public void onADPresentLP(int i, String s) {
	}

	/**
	 * Each entry is checked and, if not granted, requested in checkAndRequestPermission;
	 * Arrays.asList returns a fixed-size list.
	 */
	public List<String> getNeedCheckPermissions() {
		return Arrays.asList(
				// 读取设备信息、广告功能
				Manifest.permission.READ_PHONE_STATE,
				// 读取手机本地文件。
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE

		);
	}

	public List<String> getNeededPermissions() {
		return Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写外存
				Manifest.permission.READ_EXTERNAL_STORAGE // 读外存
		);
	}

	/**
	 * Example: while the activity is in front, onResume has set mDisrupt to true, so an ad
	 * callback starts HelloWorldActivity and finishes. If the ad ends while the activity is
	 * paused, mDisrupt is false, so this call only sets it to true, and the next onResume calls
	 * next() again, which then leaves.
	 */
	public void next() {

		if (mDisrupt) {
			startActivity(new Intent(SplashActivity.this, HelloWorldActivity.class));
			this.finish();
		} else {
			mDisrupt = true;
		}
	} // public void next()

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume mDisrupt is still false and nothing happens; after that the flag is
		// set, so callbacks arriving while in the foreground leave at once.
		if (mDisrupt) {
			next();
		}
		mDisrupt = true;
	}

	@Override
	protected void onPause() {

		super.onPause();
		mDisrupt = false;

	} // protected void onPause()

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, and the home key where it is delivered, so the
		// splash cannot be left with them.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns false when the installed versionCode is higher than savedVersionCode, and also
	 * stores the current time as firstRunTime. For example, installed version 5 with nothing saved
	 * (0) gives false, and guideCheck then opens GuideActivity. This method does not write
	 * savedVersionCode. If the package lookup throws, both values stay 0 and the result is true.
	 */
	private boolean isGuided() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);

		int currentVersionCode = 0;

		int savedVersionCode = 0;

		try {
			currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
			savedVersionCode = settings.getInt("savedVersionCode", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (currentVersionCode > savedVersionCode) { // 如果升级，显示引导
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("firstRunTime", System.currentTimeMillis());
			editor.commit();
			return false;
		} else
			return true;
	}

	/**
	 * Joins language and country with a dash, for example zh-CN, which guideCheck compares to pick
	 * the splash image; a locale without a country gives a string ending in a bare dash.
	 */
	public String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}

	/**
	 * False when there is no active network or it reports itself unavailable.
	 */
	public boolean isGoodNet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isAvailable());
	}

	/**
	 * Static so the timer task and the click handler can pass this activity in; finishing after
	 * the start keeps the splash off the back stack.
	 */
	public static void showHome(Activity activity) {
		Intent intent = new Intent(activity, HelloWorldActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/*
	 * 首次显示隐私政策。
	 */
	public void firstShowPrivacyPolicy() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// 如果还没有显示过隐私政策，那么，显示一下。
		if (!sharedPreferences.getBoolean("isPrivatePolicyShowed", false)) {
			LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = factory.inflate(R.layout.about, null);
			WebView webview = (WebView) view.findViewById(R.id.aboutwebview);
			webview.loadUrl("file:///android_asset/html/privacy_policy_cn.html");
			webview.getSettings().setSupportZoom(true);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			builder.setPositiveButton(getResources().getString(R.string.i_agree),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("isAgreedPrivatePolicy", true);
							editor.putBoolean("isPrivatePolicyShowed", true);
							editor.commit();
							checkPermission();
						}
					});

			builder.setNegativeButton(getResources().getString(R.string.i_disagree_just_try),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("isAgreedPrivatePolicy", false);
							editor.putBoolean("isPrivatePolicyShowed", true);
							editor.commit();
							checkPermission();
						}
					});

			// Only the first back press is consumed. Together with setCancelable(false), this
			// means the dialog closes only through its two buttons.
			builder.setOnKeyListener(new Dialog.OnKeyListener() { // 拦截返回键
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
						return true;
					}
					return false;
				}
			}).setCancelable(false);
			AlertDialog dialog = builder.create();
			dialog.setInverseBackgroundForced(true);
			dialog.show();
		} else {
			guideCheck();
		}
	} // public void firstShowPrivacyPolicy() {

	private void guideCheck() {

		// 读字体是不是24或者28. 如果引导过，那么就显示splash_cn或者splash_en,并且延迟1.5秒。
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// font_size defaults to 28; the value 24 skips the splash image and opens the main screen
		// at once.
		String fontSize = mySharedPreferences.getString("font_size", "28");
		if (isGuided()) {
			if (!"24".equals(fontSize)) {
				setContentView(R.layout.activity_splash_ad);

				container = (FrameLayout) this.findViewById(R.id.splash_container);
				splashImg = (ImageView) this.findViewById(R.id.spash_img);
				removeAd = (TextView) this.findViewById(R.id.remove_ad_view);

				// Anything other than exactly zh-CN, including other Chinese locales, gets the
				// English image.
				if ("zh-CN".equals(getLocaleLanguage())) {
					splashImg.setImageResource(R.drawable.splash_cn);
				} else {
					splashImg.setImageResource(R.drawable.splash_en);
				}

				// Runs on the Timer's own background thread after 1500 ms.
				// The timer ends its thread once the task has run.
				final Timer timer = new Timer();
				final TimerTask task = new TimerTask() {
					@Override
					public void run() {
						showHome(SplashActivity.this);
						timer.cancel();
					}
				};
				// 1500 ms is how long the splash image stays up before showHome runs.
				timer.schedule(task, 1500);

				// task.cancel() is true only while the task has not started, so the main screen is
				// started once, either here or by the task.
				removeAd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The static flag on HelloWorldActivity is set even when the timer has
						// already fired and the main screen is starting.
						HelloWorldActivity.isPayActivityNeedStarted = true;
						if (task.cancel()) {
							showHome(SplashActivity.this);
						}
						timer.cancel();
					}
				});
			} else { // 如果字体是24
				showHome(SplashActivity.this);
			}
		} else {// 如果升级，
			// After an upgrade the guide screen replaces this one, and the splash layout is never
			// shown.
			Intent intent = new Intent();
			intent.setClass(this, GuideActivity.class);
			startActivity(intent);
			finish();
		}
	} // private void guideCheck() {

} // public class SplashActivity extends Activity
