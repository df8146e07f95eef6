/*
 * Covers start-up: the splash screen's first run with its privacy dialog, permission explanation
 * and permission request, the guide pager, and later runs that skip the dialogs and hand off
 * either by timer or by the remove-ad tap. It also covers the help tabs and the update check
 * callback. The splash's flags live in the default shared preferences, which the tests read and
 * seed. The static HelloWorldActivity.isPayActivityNeedStarted carries the remove-ad request to
 * the main screen and is reset after each test.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Built from the same application the activities use, so flags the splash writes are visible
	 * here.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	@After
	public void tearDown() {
		// Static fields are not reset between tests, so a flag set by the remove-ad test would
		// otherwise reach the timer test.
		HelloWorldActivity.isPayActivityNeedStarted = false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(int which) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails if the latest dialog was already dismissed, rather than clicking a button on a
		// closed dialog.
		assertTrue(dialog.isShowing());
		dialog.getButton(which).performClick();
		idle();
	}

	// Privacy dialog (agree or just try), permission explanation, the system prompt answered.
	private Intent throughPrivacyAndPermissions(int privacyButton, boolean grant) {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		WebView policy = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.aboutwebview);
		assertEquals("file:///android_asset/html/privacy_policy_cn.html", shadowOf(policy).getLastLoadedUrl());
		press(privacyButton);
		assertTrue(prefs.getBoolean("isPrivatePolicyShowed", false));
		// The second press confirms the permission explanation, after which the splash records its
		// permission request.
		press(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		// The request code must be the splash's own constant for its callback to recognise the
		// answer.
		assertEquals(SplashActivity.RequestPermissionCode1, request.requestCode);
		assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
		// Grants on the application as well, so any later permission check agrees with the results
		// passed in.
		if (grant) {
			shadowOf(app).grantPermissions(request.requestedPermissions);
		}
		// The callback is called directly because Robolectric shows no system prompt.
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		// The checked flag is set whether the permissions were granted or denied.
		assertTrue(prefs.getBoolean("is_permission_checked", false));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		return next;
	}

	@Test
	public void firstRunGoesFromPrivacyAndPermissionsThroughTheGuideToTheMainScreen() {
		Intent guideIntent = throughPrivacyAndPermissions(AlertDialog.BUTTON_POSITIVE, true);
		assertTrue(prefs.getBoolean("isAgreedPrivatePolicy", false));
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		TextView button = guide.findViewById(R.id.guide_btn);
		// Six dots, one for each guide page.
		assertEquals(6, ((android.view.ViewGroup) guide.findViewById(R.id.guide_dots)).getChildCount());
		for (int page = 1; page <= 5; page++) {
			// The button stays hidden on pages 0 to 4; it is checked before each move.
			assertEquals(View.GONE, button.getVisibility());
			pager.setCurrentItem(page);
			idle();
		}
		// The sixth page is appended on reaching the fifth, and its button shows.
		assertEquals(5, pager.getCurrentItem());
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		Intent main = shadowOf(guide).getNextStartedActivity();
		assertEquals(HelloWorldActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void justTryingAndDenyingPermissionsStillReachesTheGuide() {
		Intent guideIntent = throughPrivacyAndPermissions(AlertDialog.BUTTON_NEGATIVE, false);
		// A default of true makes the check fail if the key were never written.
		assertFalse(prefs.getBoolean("isAgreedPrivatePolicy", true));
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
	}

	// With nothing left to ask (permissions granted, or below Android 6.0) the first run goes on to the guide.
	@Test
	public void firstRunWithNoPermissionToAskStillReachesTheGuide() {
		// With all three permissions already granted, the splash asks nothing: two presses clear
		// the privacy and explanation dialogs and the guide starts with no permission result.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// Clearing the preferences makes the next splash behave as a first run again.
		prefs.edit().clear().commit();
		int sdk = Build.VERSION.SDK_INT;
		// Pretends the device runs API 22, below runtime permissions, where only the privacy
		// dialog appears, so one press is enough. The finally block restores the real level even
		// if the press fails.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
		try {
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			press(AlertDialog.BUTTON_POSITIVE);
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	// What the main screen records after a first run: the guide and both dialogs were seen.
	private Activity laterRunSplash() {
		// The seeded flags make the splash show neither dialog; the assertions then check that no
		// dialog exists and the splash image is present.
		prefs.edit().putBoolean("isPrivatePolicyShowed", true).putBoolean("is_permission_checked", true)
				.putInt("savedVersionCode", 1).commit();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(splash.findViewById(R.id.spash_img));
		return splash;
	}

	@Test
	public void laterRunShowsTheSplashThenTheMainScreen() throws InterruptedException {
		Activity splash = laterRunSplash();
		ShadowActivity shadow = shadowOf(splash);
		// peek leaves the intent queued, so the loop can look again; getNextStartedActivity below
		// consumes it.
		assertNull(shadow.peekNextStartedActivity());
		// The splash hands off from its timer after 1.5 s.
		for (int i = 0; i < 50 && shadow.peekNextStartedActivity() == null; i++) {
			// Waits in real time for at most 50 × 100 ms = 5 s, stopping as soon as an intent is
			// queued.
			Thread.sleep(100);
		}
		Intent main = shadow.getNextStartedActivity();
		assertEquals(HelloWorldActivity.class.getName(), main.getComponent().getClassName());
		// The timer path does not ask for the purchase screen.
		assertFalse(HelloWorldActivity.isPayActivityNeedStarted);
	}

	@Test
	public void removeAdTapGoesToTheMainScreenAskingForThePurchaseScreen() {
		Activity splash = laterRunSplash();
		// The tap hands off at once without waiting for the timer, sets the static flag and
		// finishes the splash.
		splash.findViewById(R.id.remove_ad_view).performClick();
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(HelloWorldActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(HelloWorldActivity.isPayActivityNeedStarted);
		assertTrue(splash.isFinishing());
	}


	@Test
		public void helpOpensWithTwoTabsOfBundledPages() throws Exception {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TabHost tabs = help.getTabHost();
		assertEquals(2, tabs.getTabWidget().getChildCount());
		String[] urls = {shadowOf((WebView) help.findViewById(R.id.helpwebview1)).getLastLoadedUrl(),
				shadowOf((WebView) help.findViewById(R.id.helpwebview2)).getLastLoadedUrl()};
		assertEquals("file:///android_asset/html/help.html", urls[0]);
		assertEquals("file:///android_asset/html/guide.html", urls[1]);
		for (String url : urls) {
			// Strips the asset URL prefix to get the asset path, for example html/help.html.
			help.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}
		tabs.setCurrentTab(1);
		int blue = help.getResources().getColor(R.color.blue);
		assertEquals(blue, ((ColorDrawable) tabs.getTabWidget().getChildAt(1).getBackground()).getColor());
		assertTrue(help.findViewById(R.id.help_tab2).isShown());
		assertFalse(help.findViewById(R.id.help_tab1).isShown());
	}

	// As the main screen checks: from its menu it reports the latest version, at start it stays silent.
	@Test
	public void updateCheckReportsTheLatestVersionOnlyWhenAsked() {
		// A plain activity is enough as the host. With true the callback stays silent, and with
		// false it shows the latest-version toast.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BDAutoUpdateSDK.cpUpdateCheck(activity, new BaiduUpdateHelper(activity, true).myCPCheckUpdateCallback);
		assertNull(ShadowToast.getTextOfLatestToast());
		BDAutoUpdateSDK.cpUpdateCheck(activity, new BaiduUpdateHelper(activity, false).myCPCheckUpdateCallback);
		assertEquals(activity.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
	}
}
