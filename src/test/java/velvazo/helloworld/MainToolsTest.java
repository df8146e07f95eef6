/*
 * Exercises the calculator activity's fold-away tool keys, its tools and "more" list dialogs, its
 * options menu and the results other screens return, checking the dialogs, toasts, database rows
 * and started intents that follow. Each test builds a new activity and keeps its ShadowActivity,
 * whose queue of started intents is consumed in order by startedScreen and
 * getNextStartedActivityForResult, so each launch has to be taken off before the next one is
 * checked. dialog() runs the main looper before taking the newest AlertDialog, and online() sets
 * the connectivity state that network-dependent entries read. Two tests open local sockets on a
 * free port to receive what the activity sends over the network.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import feedback.SuggestionServer;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen's toolbar, tools list, "more" list, options menu and the results it takes back. */
@RunWith(RobolectricTestRunner.class)
public class MainToolsTest {
	private HelloWorldActivity activity;
	private ShadowActivity shadow;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		shadow = shadowOf(activity);
	}

	/**
	 * Runs posted work first so a dialog shown from it exists; it returns only the newest dialog,
	 * so call it right after the action that opens the one wanted.
	 */
	private static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Takes the next started intent off the queue and returns its target class, or null when
	 * nothing was started.
	 */
	private Class<?> startedScreen() {
		Intent intent = shadow.getNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	/**
	 * The active network is always connected, as wifi or mobile; the wifi entry is connected only
	 * when wifi is true, so code that asks about wifi specifically sees it off for online(false).
	 */
	private void online(boolean wifi) {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
		NetworkInfo.State wifiState = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifiState));
	}

	/**
	 * The click's listener may post work, so the looper is run before the caller checks the
	 * result.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Replaces the text, opens the save dialog and presses its save button.
	 */
	private void saveText(String content) {
		activity.text.setText(content);
		activity.buttonSaveText.performClick();
		dialog().findViewById(R.id.input_dialog_button_save).performClick();
	}

	@Test
	public void saveTextStoresItThenAsksToPayFromTheThird() {
		// The stored name is the first line followed by "...", and the save also starts the
		// history screen for result with request code 6.
		saveText("12+3\nmore");
		assertEquals("12+3...", DbOperate.getTexts().get(0).getName());
		ShadowActivity.IntentForResult history = shadow.getNextStartedActivityForResult();
		assertEquals(LookupTextHistoryActivity.class, shadowOf(history.intent).getIntentClass());
		assertEquals(6, history.requestCode);
		// One row added directly plus the first save makes two; the next save is refused, the
		// count stays at 2, and a dialog titled hint opens.
		DbOperate.addText("2000-01-01 00:00:00", "", "older", "1", "");
		saveText("5");
		assertEquals(2, DbOperate.getTexts().size());
		assertEquals(activity.getString(R.string.hint), shadowOf(dialog()).getTitle());
	}

	@Test
	public void toolbarKeys() {
		// Inserting from an empty field only shows the text_empty toast; "apples " is then
		// inserted into the empty text.
		activity.buttonInsertWords.performClick();
		AlertDialog words = dialog();
		words.findViewById(R.id.insert_word__dialog_button_insert).performClick();
		assertEquals(activity.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
		((EditText) words.findViewById(R.id.insert_word_dialog_edittext)).setText("apples ");
		words.findViewById(R.id.insert_word__dialog_button_insert).performClick();
		assertEquals("apples ", activity.text.getText().toString());

		// The text is now "apples 1234.5", yet the capital dialog holds the conversion of 1234.5
		// alone, and its copy button is hidden.
		activity.addStrToText("1234.5");
		activity.buttonCapital.performClick();
		AlertDialog capital = dialog();
		assertEquals(HelloWorldActivity.tanslateToCapital("1234.5"),
				((EditText) capital.findViewById(R.id.capital_dialog_edittext_capital)).getText().toString());
		assertEquals(View.GONE, capital.findViewById(R.id.capital_dialog_button_copy).getVisibility());

		activity.buttonShareText.performClick();
		dialog().findViewById(R.id.share_dialog_button_share).performClick();
		// The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, so the real send intent
		// is read from that extra; its text has more after the first line.
		Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("apples 1234.5\n"));

		activity.buttonStatistics.performClick();
		Intent statistics = shadow.getNextStartedActivity();
		assertEquals(StatisticsActivity.class, shadowOf(statistics).getIntentClass());
		// Statistics receives the whole current text in the "text" extra.
		assertEquals("apples 1234.5", statistics.getStringExtra("text"));
		activity.buttonDecFracConv.performClick();
		assertEquals(DecFracConvActivity.class, startedScreen());
		activity.buttonLookupHistory.performClick();
		assertEquals(6, shadow.getNextStartedActivityForResult().requestCode);

		// the tool keys start folded away
		assertEquals(View.GONE, activity.buttonSaveText.getVisibility());
		// Each press of collapse flips the tool keys between shown and gone.
		activity.buttonCollapse.performClick();
		assertEquals(View.VISIBLE, activity.buttonSaveText.getVisibility());
		activity.buttonCollapse.performClick();
		assertEquals(View.GONE, activity.buttonSaveText.getVisibility());
	}

	@Test
	public void capitalAmountWords() {
		// 1234.5 becomes one thousand two hundred thirty four, and ".5" becomes fifty cents.
		assertEquals("ONE THOUSAND TWO HUNDRED THIRTY FOUR AND CENTS FIFTY ONLY",
				HelloWorldActivity.tanslateToCapital("1234.5"));
	}

	@Test
	public void toolsListOpensEachScreenWithItsRequestCode() {
		Class<?>[] screens = { TimeCalcActivity.class, UnitConvActivity.class, CurrencyConvActivity.class,
				UserDefineActivity.class, HexConvActivity.class, SettingActivity.class };
		// Request codes by list position; three screens share code 1.
		int[] requests = { 1, 1, 2, 4, 1, 3 };
		for (int i = 0; i < screens.length; i++) {
			activity.button33.performClick();
			shadowOf(dialog()).clickOnItem(i);
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(screens[i], shadowOf(started.intent).getIntentClass());
			assertEquals(requests[i], started.requestCode);
		}
		activity.button33.performClick();
		// Item 6 starts the purchase screen with plain startActivity, so it is read with
		// startedScreen.
		shadowOf(dialog()).clickOnItem(6);
		assertEquals(PayActivity.class, startedScreen());
	}

	@Test
	public void moreListOpensItsPages() {
		// Null entries are items that open no page; the loop skips them and they are checked one
		// by one below.
		String[] pages = { null, null, "new_feature.html", null, "about.html", null, null, "qr_code_download.html",
				"privacy_policy_en.html" };
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] == null) {
				continue;
			}
			activity.button23.performClick();
			shadowOf(dialog()).clickOnItem(i);
			// Each page item opens a dialog whose WebView loads the page from the app's html
			// assets.
			WebView page = dialog().findViewById(R.id.aboutwebview);
			assertEquals("file:///android_asset/html/" + pages[i], shadowOf(page).getLastLoadedUrl());
		}
		activity.button23.performClick();
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(HelpActivity.class, startedScreen());
		// Item 1 needs a network; while online it opens a link with ACTION_VIEW.
		online(true);
		activity.button23.performClick();
		shadowOf(dialog()).clickOnItem(1);
		assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
		activity.button23.performClick();
		shadowOf(dialog()).clickOnItem(3);
		// While online, item 3 shows the latest_version toast.
		assertEquals(activity.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());
		activity.button23.performClick();
		shadowOf(dialog()).clickOnItem(6);
		// Item 6 asks first; the positive button opens a chooser.
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
	}

	@Test
	public void menuVideoOffWifiAsksThenOpensTheBuiltInAddress() {
		// The active network is mobile, so the video entry warns that wifi is off; confirming
		// still opens the link.
		online(false);
		activity.onOptionsItemSelected(new RoboMenuItem(3));
		AlertDialog notOnWifi = dialog();
		assertEquals(activity.getString(R.string.not_in_wifi_mode), shadowOf(notOnWifi).getMessage());
		click(notOnWifi, AlertDialog.BUTTON_POSITIVE);
		Intent video = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// The address is passed as the message so a failure shows what was opened.
		assertTrue(video.getDataString(), video.getDataString().startsWith("http://www.youtube.com/"));
	}

	@Test
	public void menuOpensSettingsHelpAndPurchase() {
		activity.onOptionsItemSelected(new RoboMenuItem(1));
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		assertEquals(SettingActivity.class, shadowOf(settings.intent).getIntentClass());
		// Settings is opened for result with request code 3; help and purchase are plain starts.
		assertEquals(3, settings.requestCode);
		activity.onOptionsItemSelected(new RoboMenuItem(2));
		assertEquals(HelpActivity.class, startedScreen());
		activity.onOptionsItemSelected(new RoboMenuItem(5));
		assertEquals(PayActivity.class, startedScreen());
	}

	@Test
	public void suggestionReachesTheFeedbackServer() throws Exception {
		// Port 0 lets the server pick a free port; its address goes into the preference the form
		// sends to.
		SuggestionServer server = new SuggestionServer(0);
		online(true);
		try {
			activity.defaultSharedPreferences.edit().putString("suggestion_server", server.getAddress()).commit();
			activity.button23.performClick();
			shadowOf(dialog()).clickOnItem(5);
			AlertDialog form = dialog();
			EditText suggestion = form.findViewById(R.id.suggestion_edittext1);
			Button submit = form.findViewById(R.id.suggestion_submit);
			// A text of only spaces is refused: nothing is sent and the hint becomes
			// suggestion_is_blank.
			suggestion.setText("  ");
			submit.performClick();
			assertEquals(activity.getString(R.string.suggestion_is_blank), suggestion.getHint().toString());
			suggestion.setText("More units, please");
			((EditText) form.findViewById(R.id.suggestion_edittext2)).setText("Ann");
			submit.performClick();
			// The form sends on a background thread, so this polls for up to 100 × 50 ms, 5
			// seconds.
			for (int i = 0; i < 100 && server.suggestions.isEmpty(); i++) {
				Thread.sleep(50);
			}
			Map<String, String> received = server.suggestions.get(0);
			assertEquals("More units, please", received.get("suggestion"));
			assertEquals("Ann", received.get("name"));
			// Gives the sending thread time to post its reply to the main thread before the thanks
			// dialog is read.
			Thread.sleep(200);
			assertEquals(activity.getString(R.string.thank_for_your_suggestion), shadowOf(dialog()).getMessage());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void newVersionOfficialDownloadIsCountedOffTheScreensThread() throws Exception {
		// The same flow runs under two default locales, each with its own counting socket.
		for (Locale locale : new Locale[] { Locale.US, Locale.SIMPLIFIED_CHINESE }) {
			Locale.setDefault(locale);
			try (ServerSocket counter = new ServerSocket(0)) {
				CountDownLatch clicked = new CountDownLatch(1);
				AtomicBoolean countedAfterClick = new AtomicBoolean();
				// The counter accepts the request, then waits up to 3 s for the latch, which is
				// released only after the click returns; if the click blocked on the reply, the
				// wait would time out and the flag would stay false.
				Thread server = new Thread(() -> {
					try (Socket request = counter.accept()) {
						countedAfterClick.set(clicked.await(3, TimeUnit.SECONDS));
						request.getOutputStream().write("HTTP/1.0 204 No Content\r\n\r\n".getBytes("US-ASCII"));
					} catch (Exception e) {
						// the test below fails
					}
				});
				server.start();
				// With version 999999, message 0 on checkUpdateHandler opens the update dialog;
				// its positive button opens a list of download sources whose last item is taken.
				UpdateInfomation info = new UpdateInfomation();
				info.setVersion("999999");
				info.setDownloadUrl("http://127.0.0.1/app.apk");
				info.setPhpLinkUrl("http://127.0.0.1:" + counter.getLocalPort() + "/count.php");
				activity.checkUpdateHandler.sendMessage(activity.checkUpdateHandler.obtainMessage(0, info));
				click(dialog(), AlertDialog.BUTTON_POSITIVE);
				AlertDialog stores = dialog();
				shadowOf(stores).clickOnItem(stores.getListView().getCount() - 1);
				clicked.countDown();
				// The 10 s join bounds the wait if the request never arrives.
				server.join(10000);
				assertTrue(locale.toString(), countedAfterClick.get());
				// The download address itself is then opened.
				assertEquals("http://127.0.0.1/app.apk", shadow.getNextStartedActivity().getDataString());
			}
		}
	}

	@Test
	public void resultsFromOtherScreensAreInsertedOnTheirOwnLine() {
		activity.addStrToText("1+1");
		activity.button33.performClick();
		shadowOf(dialog()).clickOnItem(1);
		// A result with code 11 and a strToText extra goes on a new line after "1+1".
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 11,
				new Intent().putExtra("strToText", "1 km = 1000 m"));
		assertEquals("1+1\n1 km = 1000 m", activity.text.getText().toString());
		activity.buttonLookupHistory.performClick();
		// A history result with code 60 has its history_text appended straight after the text,
		// with no newline.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 60,
				new Intent().putExtra("history_text", "=2"));
		assertEquals("1+1\n1 km = 1000 m=2", activity.text.getText().toString());
	}

	@Test
	public void menuExitSavesTheTextThenEnds() {
		activity.addStrToText("8");
		SecurityManager before = System.getSecurityManager();
		// The same exit guard as on the main screen test; menu item 11 saves the text with ***!!!
		// appended, finishes and calls System.exit.
		System.setSecurityManager(new MainScreenTest.ExitRefused());
		try {
			activity.onOptionsItemSelected(new RoboMenuItem(11));
		} catch (SecurityException exited) {
			// System.exit(0) reached
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(activity.isFinishing());
		assertEquals("8***!!!", activity.helloWorldActivityPreferences.getString("savedText", ""));
	}
}
