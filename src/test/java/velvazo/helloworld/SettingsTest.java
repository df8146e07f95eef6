/*
 * Each test gets a fresh main calculator screen and then works the settings screen the way a user
 * does: it opens settings from the options menu, clicks a preference entry, and leaves with Back.
 * The test itself then hands the settings screen's result code and intent to the main screen
 * through the main screen's shadow. Each test checks two things, the code the settings screen
 * returns for that kind of change and the visible effect on the main screen. The theme tests add
 * one more level, the theme screen, which is started from the settings for its own result.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen and the theme picker, each change handed back to the main screen as Android
 * would hand it (request 3).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Rebuilt before every test through create, start, resume and visible, so each test starts
	 * from the default layout.
	 */
	private HelloWorldActivity main;

	@Before
	public void startMainScreen() {
		main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes the next intent started for a result from this activity and checks its request code;
	 * the shadow hands each intent out once, so repeated calls see later starts.
	 */
	private IntentForResult startedBy(Activity from, int requestCode) {
		IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	/** Clicks the entry of this key as a finger would: a check box toggles, a list opens its choices. */
	private static void click(SettingActivity settings, String key) {
		// A row is matched by identity against findPreference, so only the entry object itself
		// counts. If no row matches, the test fails with the key as its message.
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == settings.findPreference(key)) {
				// The click goes through the list, so the preference screen's own handling runs: a
				// check box toggles, and a list preference opens its choice dialog.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				idle();
				return;
			}
		}
		throw new AssertionError(key);
	}

	/** Settings from the options menu; the entry clicked (and choice pick of a list); back; result to the main screen. */
	private int change(String key, int pick) {
		// Menu item id 1 opens the settings, and startedBy then requires request code 3.
		shadowOf(main).clickMenuItem(1);
		IntentForResult started = startedBy(main, 3);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
		click(settings, key);
		if (pick >= 0) {
			// At this point the latest dialog is the list preference's choice dialog, and the
			// choice is picked by position.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
			idle();
		}
		// The settings screen sets its result when it is left with Back, and the shadow keeps that
		// result for the lines below.
		settings.onBackPressed();
		int code = shadowOf(settings).getResultCode();
		assertNotNull(shadowOf(settings).getResultIntent());
		// The result is delivered with the intent that started the settings, as Android would
		// match it to the request.
		shadowOf(main).receiveResult(started.intent, code, shadowOf(settings).getResultIntent());
		idle();
		return code;
	}

	private void type(View... keys) {
		for (View key : keys) {
			key.performClick();
		}
	}

	private String text() {
		return main.text.getText().toString();
	}

	@Test
	public void leavingUnchangedStillHandsAnIntentBack() {
		shadowOf(main).clickMenuItem(1);
		IntentForResult started = startedBy(main, 3);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
		settings.onBackPressed();
		assertEquals(30, shadowOf(settings).getResultCode());
		assertNotNull(shadowOf(settings).getResultIntent());
	}

	@Test
	public void keypadOrderAndSubstitutionRelabelTheKeypad() {
		assertEquals("7", main.button1.getText().toString());
		assertEquals(34, change("one_to_nine_in_reverse_check_box", -1));
		assertEquals("1", main.button1.getText().toString());
		assertEquals("9", main.button13.getText().toString());
		assertEquals(34, change("multiply_divide_substitution_check_box", -1));
		assertEquals("/", main.button14.getText().toString());
		assertEquals("*", main.button15.getText().toString());
		type(main.button8, main.button15, main.button11, main.button30);
		assertEquals("6*7=42", text().trim());
	}

	@Test
	public void windowAndSoundSettingsReachTheMainScreen() {
		assertEquals(36, change("portrait_mode_check_box", -1));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		assertEquals(32, change("full_screen_check_box", -1));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(33, change("keep_screen_on_check_box", -1));
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(35, change("sound_setup_list_preference", 2));
		assertEquals("3", PreferenceManager.getDefaultSharedPreferences(main).getString("sound_setup_list_preference", ""));
		assertEquals(R.drawable.sound_off_128, shadowOf(main.button35.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void repeatLastCalculationAndReadOutCanBeTurnedOff() {
		type(main.button12, main.button15, main.button13, main.button30);
		assertNotNull(main.soundThread);
		main.button30.performClick();
		assertEquals("2×3=6\n6×3=18", text().trim());
		// Kept for an identity check: assertSame below shows that no new thread was assigned.
		HelloWorldActivity.SoundThread reading = main.soundThread;
		// Clears the text so the second round's output is compared on its own.
		main.text.setText("");
		assertEquals(31, change("repeat_last_calculation_check_box", -1));
		assertEquals(31, change("read_out_result_check_box", -1));
		type(main.button12, main.button15, main.button13, main.button30);
		assertSame(reading, main.soundThread);
		main.button30.performClick();
		assertEquals("2×3=6", text().trim());
	}

	@Test
	public void clearPromptAsksForASecondPress() {
		assertEquals(31, change("clear_prompt_check_box", -1));
		type(main.button12, main.button13);
		main.button28.performClick();
		assertEquals("23", text());
		assertEquals(main.getString(R.string.press_again_to_clear), ShadowToast.getTextOfLatestToast());
		main.button28.performClick();
		assertEquals("", text());
	}

	@Test
	public void decimalPlacesAndDigitGroupingShapeTheResult() {
		assertEquals(31, change("decimal_place_list_preference", 2));
		assertEquals(31, change("display_result_separator_list_preference", 1));
		type(main.button11, main.button14, main.button13, main.button30);
		assertEquals("1÷3=0.33", text().trim());
		main.text.setText("1234567");
		// Puts the cursor after the seven digits, as if they had been typed.
		main.text.setSelection(7);
		main.button30.performClick();
		assertEquals("1234567=1 234 567", text().trim());
	}

	/**
	 * Reads the colour of the background of the content view's first child; it throws
	 * ClassCastException if that background is not a plain colour.
	 */
	private int mainBackground() {
		View root = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		return ((ColorDrawable) root.getBackground()).getColor();
	}

	/** From the settings, the theme entry; the gallery moved to this position; the set button. */
	private ThemeActivity pickTheme(SettingActivity settings, int position) {
		click(settings, "theme");
		IntentForResult started = startedBy(settings, 1);
		ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, started.intent).setup().get();
		Gallery gallery = theme.findViewById(R.id.theme_gallery);
		gallery.setSelection(position);
		idle();
		// The title must show the interface_style name at the same position, which confirms the
		// gallery selection reached the screen.
		assertEquals(main.getResources().getStringArray(R.array.interface_style)[position],
				((TextView) theme.findViewById(R.id.theme_title)).getText().toString());
		theme.findViewById(R.id.theme_set_button).performClick();
		idle();
		if (theme.isFinishing()) {
			shadowOf(settings).receiveResult(started.intent, shadowOf(theme).getResultCode(), shadowOf(theme).getResultIntent());
		}
		return theme;
	}

	@Test
	public void chosenThemeLaysTheMainScreenOutAgain() {
		int before = mainBackground();
		shadowOf(main).clickMenuItem(1);
		IntentForResult started = startedBy(main, 3);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
		ThemeActivity theme = pickTheme(settings, 1);
		assertEquals(39, shadowOf(theme).getResultCode());
		settings.onBackPressed();
		assertEquals(37, shadowOf(settings).getResultCode());
		shadowOf(main).receiveResult(started.intent, 37, shadowOf(settings).getResultIntent());
		idle();
		assertEquals("1", main.getSharedPreferences("mySharedPreferences", 0).getString("theme_selected_value", ""));
		assertTrue(before != mainBackground());
		type(main.button12, main.button15, main.button13, main.button30);
		assertEquals("2×3=6", text().trim());
	}

	@Test
	public void paidThemeIsRefusedWhileUnpaid() {
		// The settings screen is built without an intent from the main screen, since only its own
		// result code is checked.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ThemeActivity theme = pickTheme(settings, 2);
		assertFalse(theme.isFinishing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The default here is also "0", so the check passes whether the key is absent or holds
		// "0".
		assertEquals("0", main.getSharedPreferences("mySharedPreferences", 0).getString("theme_selected_value", "0"));
		settings.onBackPressed();
		assertEquals(30, shadowOf(settings).getResultCode());
	}
}
