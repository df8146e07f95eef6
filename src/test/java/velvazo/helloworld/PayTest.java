/*
 * Checks the purchase screen and the WeChat callback screens under Robolectric, following each
 * route to its end and then asserting that no paid state was written. Connectivity is turned off
 * before each test and on only after PayActivity is built, so its start-up request is not sent,
 * and the static isPayActivityNeedStarted flag is reset afterwards because it outlives each
 * activity. Background threads show their dialogs through the main looper, so waitFor alternates
 * running the looper with sleeping until the newest dialog matches. fromWeChat builds the intent
 * the callback screens read, and the last two tests check what those screens show for cancelled or
 * failed responses.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TabHost;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Predicate;

import velvazo.helloworld.wxapi.WXEntryActivity;
import velvazo.helloworld.wxapi.WXPayEntryActivity;

/**
 * The purchase screen and WeChat's callbacks. Here the price list and account checks can't be
 * reached and Alipay's stand-in answers as a user who cancels, so every job ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * The single application instance whose preferences and connectivity service every helper
	 * reads and changes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();


	@Before
	public void offline() {
		// PayActivity's start sends a request when online; the screens open offline and go online to buy.
		online(false);
	}

	@After
	public void reset() {
		// The field is static and lasts across tests in the same JVM; left true, the next main
		// screen would start the purchase screen.
		HelloWorldActivity.isPayActivityNeedStarted = false;
	}

	/**
	 * A null active network makes the device look offline; otherwise it is a connected wifi
	 * network.
	 */
	private void online(boolean on) {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED)
				: null);
	}

	/** Nothing of the paid state, nor what the pay code stores on success, is written. */
	private void assertUnpaid() {
		// Each listed key must be absent from the default preferences, and the static wxpaySuccess
		// flag must be false.
		Map<String, ?> prefs = PreferenceManager.getDefaultSharedPreferences(app).getAll();
		for (String key : new String[] {"font_size", "screen_mode", "isDefaultTheme", ""}) {
			assertFalse(key, prefs.containsKey(key));
		}
		assertFalse(PayActivity.wxpaySuccess);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until a background thread has made the latest dialog the one wanted. */
	private static Dialog waitFor(Predicate<Dialog> wanted) throws InterruptedException {
		// 250 rounds with 20 ms sleeps give about 5 seconds before the AssertionError.
		for (int i = 0; i < 250; i++) {
			idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// The newest dialog may still be an earlier one, so the predicate chooses the dialog
			// wanted, such as a progress dialog in a given shown state.
			if (d != null && wanted.test(d)) {
				return d;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("dialog not shown");
	}

	private static void positive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void assertStarted(Activity from, Class<?> screen) {
		Intent started = shadowOf(from).getNextStartedActivity();
		// Compares class names of the component, since the intent carries only the name.
		assertEquals(screen.getName(), started.getComponent().getClassName());
	}

	/**
	 * Reads a string resource and passes it through Common.newDecode2, the same form the screen
	 * shows, so toasts and messages can be compared.
	 */
	private static String hidden(Context c, int id) {
		return Common.newDecode2(c.getString(id));
	}

	/**
	 * Built while offline so the start-up request is skipped, then put online so buying proceeds.
	 */
	private PayActivity openPay() {
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		online(true);
		return pay;
	}

	/** Buy: the price list can't be fetched, so the payment dialog opens with no prices. */
	private Dialog buyDialog(PayActivity pay) throws InterruptedException {
		pay.findViewById(R.id.pay_button_pay).performClick();
		// The payment dialog is told apart from others by its pay_note_spinner view.
		Dialog d = waitFor(w -> w.isShowing() && w.findViewById(R.id.pay_note_spinner) != null);
		assertEquals(0, PayActivity.priceInfoList.size());
		return d;
	}

	@Test
	public void splashRemoveAdOpensThePurchaseScreenOnTheWayToTheMainScreen() {
		HelloWorldActivity.isPayActivityNeedStarted = true;
		// With the flag set, the main screen starts PayActivity with "from" set to 20 and clears
		// the flag.
		HelloWorldActivity main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(20, started.getIntExtra("from", 0));
		assertFalse(HelloWorldActivity.isPayActivityNeedStarted);

		// Built from that same intent: two tabs, pay on the first and authorize on the second.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
		assertEquals(2, pay.getTabHost().getTabWidget().getChildCount());
		assertTrue(pay.findViewById(R.id.pay_button_pay).isShown());
		pay.getTabHost().setCurrentTab(1);
		assertTrue(pay.findViewById(R.id.pay_button_authorize).isShown());
		assertUnpaid();
	}

	@Test
	public void mainScreenCallersOpenThePurchaseScreen() {
		// The monthly reminder, on a later run when the last one is over 30 days old.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("savedVersionCode", 1).commit();
		// lastPayCheckTime 0 is far older than 30 days for any current clock.
		app.getSharedPreferences("HelloWorldActivity", Context.MODE_PRIVATE).edit().putLong("lastPayCheckTime", 0).commit();
		HelloWorldActivity main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		assertStarted(main, PayActivity.class);

		// Copy the whole text, then the upsell's positive button.
		main.findViewById(R.id.button27).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		idle();
		positive();
		assertStarted(main, PayActivity.class);

		// The tools list's paid-user entry.
		main.findViewById(R.id.button33).performClick();
		// The paid-user entry is the last one, found from the length of
		// COMMON_IMAGE_IDS_PAID_USER.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Constant.COMMON_IMAGE_IDS_PAID_USER.length - 1);
		idle();
		assertStarted(main, PayActivity.class);

		// The options menu entry.
		shadowOf(main).clickMenuItem(5);
		assertStarted(main, PayActivity.class);

		// Saving a third text, then the upsell's positive button.
		DbOperate.addText("2000-01-01 10:00:00", "", "a", "1", "");
		DbOperate.addText("2000-01-02 10:00:00", "", "b", "2", "");
		main.addStrToText("12+3");
		main.findViewById(R.id.buttonSaveText).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.input_dialog_button_save).performClick();
		idle();
		positive();
		assertStarted(main, PayActivity.class);
		assertUnpaid();
	}

	@Test
	public void buyingWithAlipayEndsUnpaidWithTheCodesMessage() throws InterruptedException {
		PayActivity pay = openPay();
		buyDialog(pay).findViewById(R.id.pay_by_alipay).performClick();
		// Exactly one toast: the flow ends without showing any other message.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(hidden(pay, R.string.v_86279eb2cd573602164b22e8aa8b4da55e4ed1d34ba55e8e6e683eecd8f576a0),
				ShadowToast.getTextOfLatestToast());
		assertUnpaid();
	}

	@Test
	public void buyingWithWeChatEndsUnpaidWithNoRequestSent() throws InterruptedException {
		PayActivity pay = openPay();
		buyDialog(pay).findViewById(R.id.pay_by_wechat).performClick();
		// The order thread shows the progress message, fails on the empty price list and closes it.
		waitFor(w -> w instanceof ProgressDialog && !w.isShowing());
		// No trade number was recorded and WeChat was not opened.
		assertNull(PayActivity.weixinOutTradeNo);
		assertNull(shadowOf((Activity) pay).getNextStartedActivity());
		assertUnpaid();
	}

	@Test
	public void buyingOfflineOffersTheNetworkSettings() {
		// Built without openPay, so the screen stays offline when pay is pressed.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		pay.findViewById(R.id.pay_button_pay).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(pay.getString(R.string.no_available_network), shadowOf(d).getMessage());
		positive();
		// The positive button opens the wireless settings for result.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf((Activity) pay).getNextStartedActivityForResult().intent.getAction());
		assertUnpaid();
	}

	@Test
	public void authorisingByAccountFailsWithTheCodesMessage() throws InterruptedException {
		PayActivity pay = openPay();
		pay.findViewById(R.id.pay_button_authorize).performClick();
		AlertDialog authorize = ShadowAlertDialog.getLatestAlertDialog();
		// The authorize dialog offers WeChat as well as Alipay.
		assertNotNull(authorize.findViewById(R.id.auth_by_wechat));
		authorize.findViewById(R.id.auth_by_alipay).performClick();
		// Alipay answers "cancelled": no account check follows, the progress message stays to be dismissed.
		ProgressDialog progress = (ProgressDialog) waitFor(w -> w instanceof ProgressDialog && w.isShowing());
		assertEquals(hidden(pay, R.string.v_2d99ff38c9176e8b3c7e90ee23a92656), shadowOf(progress).getMessage());
		// The account check's address is hidden: it fails without a crash or a dialog.
		pay.checkAuthorizationByAccount("2088000000000000");
		idle();
		assertTrue(ShadowDialog.getLatestDialog() == progress);
		assertUnpaid();
	}

	/** An intent as WeChat sends it back, carrying the response. */
	private Intent fromWeChat(Class<?> screen, BaseResp resp) {
		Bundle extras = new Bundle();
		// toBundle writes the response's fields into the extras the callback screen reads.
		resp.toBundle(extras);
		String content = "weixin://sendresp";
		int sdk = 638058496;
		// The package, token, content and SDK extras go with a checksum computed from the same
		// content, SDK number and package values.
		return new Intent(app, screen).putExtras(extras)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
				.putExtra("_mmessage_content", content)
				.putExtra("_mmessage_sdkVersion", sdk)
				.putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
	}

	private static PayResp payResp(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		return resp;
	}

	@Test
	public void weChatPaymentCancelledOrFailedIsShownAndLeavesUnpaid() {
		ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class,
				fromWeChat(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_USER_CANCEL))).setup();
		TextView text = c.get().findViewById(R.id.wxText);
		// A cancelled payment leaves four newlines in wxText; clearing it first shows that the
		// failed response writes the same text again through newIntent.
		assertEquals("\n\n\n\n", text.getText().toString());
		text.setText("");
		c.newIntent(fromWeChat(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_COMM)));
		assertEquals("\n\n\n\n", text.getText().toString());
		assertUnpaid();
	}

	@Test
	public void weChatSignInResponseIsShownAndLeavesUnpaid() {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
				fromWeChat(WXEntryActivity.class, resp)).setup().get();
		// A cancelled sign-in shows exactly one toast, finishes the screen and starts nothing.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(MyBase.decode3(""), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertUnpaid();
	}
}
