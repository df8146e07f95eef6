/*
 * Drives the calculator activity through its on-screen keys, hardware key events and dialogs under
 * Robolectric, then checks the resulting edit text, stored records, toasts, preferences and sound
 * playback. Each test starts from a newly built and set-up activity. The helpers read the text,
 * click keys in the order given, and run queued main-looper tasks so that work posted by dialog
 * buttons has finished before an assertion reads it. Around calls that end in System.exit,
 * ExitRefused is installed so that the exit becomes an exception the test can catch.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main calculator screen's keypad jobs, driven through its own keys. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Kept beside the activity so the landscape test can push a configuration change into this
	 * same instance.
	 */
	private ActivityController<HelloWorldActivity> controller;
	private HelloWorldActivity activity;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so its views exist and
		// respond to performClick.
		controller = Robolectric.buildActivity(HelloWorldActivity.class).setup();
		activity = controller.get();
	}

	private String text() {
		return activity.text.getText().toString();
	}

	/**
	 * Clicks in argument order; order matters because each key edits the text at the cursor the
	 * previous key left.
	 */
	private static void press(View... keys) {
		for (View key : keys) {
			key.performClick();
		}
	}

	/**
	 * Robolectric's main looper is paused, so work posted by a click has not run until this drains
	 * the queue.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void keysInsertTheirText() {
		HelloWorldActivity a = activity;
		press(a.button11, a.button14, a.button15, a.button17, a.button16);
		// the second operator replaces the first; a point after it gets its zero
		assertEquals("1×0.0", text());
		press(a.button21, a.button22, a.button25, a.button48, a.button47, a.button49, a.button50);
		press(a.button44, a.button45, a.button46, a.button51, a.button52, a.button53);
		// Only the last six keys' output is checked; the text before it also holds whatever the
		// earlier seven keys inserted.
		assertTrue(text(), text().endsWith("πeEXYZ"));
		a.text.setText("");
		press(a.button36);
		assertEquals("sin()", text());
		// The function key leaves the cursor at 4, between "sin(" and ")", so typing continues
		// inside the brackets.
		assertEquals(4, a.text.getSelectionStart());
	}

	@Test
	public void equalsEvaluatesTheLineAndRepeatsOnAnEmptyOne() {
		// addStrToText puts the expression straight into the text without pressing keys.
		activity.addStrToText("12+3×4");
		press(activity.button30);
		// Multiplication binds first: 3×4=12, then 12+12=24; the key appends "=24" and a newline.
		assertEquals("12+3×4=24\n", text());
		press(activity.button30);
		// On the empty line after the newline, = reuses the last result with the last operator and
		// operand: 24×4=96.
		assertEquals("12+3×4=24\n24×4=96\n", text());
		// each = adds a record (records are keyed by the second, so the oldest is checked)
		List<XmlCalcRecord> records = DbOperate.getCalcRecords();
		assertEquals("12+3×4=24", records.get(records.size() - 1).getSavedText());
		// button55 inserts the last answer, so the text now ends in 96.
		press(activity.button55);
		assertTrue(text().endsWith("96"));
	}

	@Test
	public void clearBackspaceAndCursorKeys() {
		activity.addStrToText("12+34");
		// button5 deletes the character before the cursor, turning "12+34" into "12+3".
		press(activity.button5);
		assertEquals("12+3", text());
		// From the end, position 4, two left moves bring the cursor to 2, and one right move then
		// brings it to 3.
		press(activity.button9, activity.button9);
		assertEquals(2, activity.text.getSelectionStart());
		press(activity.button10);
		assertEquals(3, activity.text.getSelectionStart());
		// Clearing shows a toast saying undo can bring the text back, and button26 then restores
		// "12+3".
		press(activity.button28);
		assertEquals("", text());
		assertEquals(activity.getString(R.string.redo_hint_when_clear), ShadowToast.getTextOfLatestToast());
		press(activity.button26);
		assertEquals("12+3", text());

		// With this preference on, the first clear press leaves the text unchanged and only a
		// second press clears it.
		activity.defaultSharedPreferences.edit().putBoolean("clear_prompt_check_box", true).commit();
		press(activity.button28);
		assertEquals("12+3", text());
		press(activity.button28);
		assertEquals("", text());
	}

	@Test
	public void undoAndRedo() {
		press(activity.button11);
		press(activity.button26);
		assertEquals("", text());
		press(activity.button12);
		press(activity.button26);
		assertEquals("", text());
		// Redo brings back the most recently undone edit, "2".
		press(activity.button31);
		assertEquals("2", text());
	}

	@Test
	public void textHistoryListKeepsTheChosenRowWhenRowsAreInflated() {
		// Two rows with row 1 chosen; a null convertView makes getView inflate a new row each
		// time, and row 0 is inflated first so the chosen mark must survive another inflation.
		HelloWorldActivity.MyListviewAdapter adapter = activity.new MyListviewAdapter(Arrays.asList(
				new XmlText("2000-01-01 00:00:00", "", "a", "1", ""), new XmlText("2000-01-02 00:00:00", "", "b", "2", "")));
		activity.textHistoryListviewChoosedPosition = 1;
		ListView list = new ListView(activity);
		adapter.getView(0, null, list);
		View second = adapter.getView(1, null, list);
		assertTrue(((RadioButton) second.findViewById(R.id.text_history_listview_radiobutton)).isChecked());
	}

	@Test
	public void copyAndPaste() {
		activity.addStrToText("12+34");
		press(activity.button27);
		// Item 0 copies the trailing operand 34; button4 then pastes it at the end, giving
		// 12+3434.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		press(activity.button4);
		assertEquals("12+3434", text());
		press(activity.button27);
		// Item 1 copies the whole line into the activity's myClipBoard field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("12+3434", activity.myClipBoard);
		// the whole text is for paid users: the upsell dialog, nothing copied
		press(activity.button27);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("12+3434", activity.myClipBoard);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void xyzValuesRefuseANonNumber() {
		// button54 opens the X/Y/Z dialog; a non-number for X gives a toast prefixed with "X-".
		press(activity.button54);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.xyz_dialog_editText1)).setText("abc");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive click's result is posted, so the looper must run before the toast is read.
		idle();
		assertEquals("X-" + activity.getString(R.string.value_input_error), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.xyz_dialog_editText1)).setText("5");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		activity.addStrToText("X×2");
		press(activity.button30);
		assertEquals("X×2=10\n", text());
	}

	@Test
	public void constantPickerInsertsTheCode() {
		// The picker opens on its remembered category, so position 1 is stored first; item 0 of
		// that category inserts π.
		activity.helloWorldActivityPreferences.edit().putInt("constantCategoryPosition", 1).commit();
		press(activity.button34);
		idle();
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ListView01);
		list.performItemClick(null, 0, 0);
		assertEquals("π", text());
	}

	@Test
	public void soundKeyCyclesAndKeysPlayThroughSoundPool() throws InterruptedException {
		// the sounds load in the background
		while (!activity.isSoundsLoaded) {
			Thread.sleep(50);
		}
		press(activity.button11);
		// The shadow SoundPool records which resource ids were played; the key "1" plays
		// R.raw.one.
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.one));
		// Each press steps the sound preference, from the start value to "2", and two more presses
		// bring it round to "1".
		press(activity.button35);
		assertEquals("2", activity.defaultSharedPreferences.getString("sound_setup_list_preference", ""));
		press(activity.button35, activity.button35);
		assertEquals("1", activity.defaultSharedPreferences.getString("sound_setup_list_preference", ""));
		// With the earlier "1" this reads "1+2"; evaluating it to 3 reads out equal and then
		// three.
		activity.addStrToText("+2");
		press(activity.button30);
		// the result is read out on its own thread: "equals", then "three"
		activity.soundThread.join();
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.equal));
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.three));
	}

	@Test
	public void keypadStylePickerAndLandscapeHide() {
		// Item 4 of the style grid gives a keypad where button102 is shown and button9 is gone.
		press(activity.button32);
		GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mygridview);
		grid.performItemClick(null, 4, 4);
		assertEquals(View.VISIBLE, activity.button102.getVisibility());
		assertEquals(View.GONE, activity.button9.getVisibility());

		activity.addStrToText("7");
		// setQualifiers changes the device configuration, and configurationChange hands it to the
		// running activity; the typed "7" must survive.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		assertEquals("7", text());
		// In landscape the same key hides linearLayoutMain.
		press(activity.button32);
		assertEquals(View.GONE, activity.linearLayoutMain.getVisibility());
	}

	@Test
	public void hardwareKeysAndBackTwiceExits() {
		// Hardware keys map like the on-screen ones: * is shown as ×, and = evaluates and appends
		// a newline.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_6));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_7));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_EQUALS));
		assertEquals("6×7=42\n", text());

		// The first back press only shows the press-again toast and does not finish the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The current manager is restored in finally so the rest of the test run is unaffected.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new ExitRefused());
		try {
			// The second back press saves the text, finishes the activity and calls System.exit,
			// which ExitRefused turns into a SecurityException.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException exited) {
			// System.exit(0) reached
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(activity.isFinishing());
		// The saved preference holds the text with ***!!! appended after it.
		assertEquals("6×7=42\n***!!!", activity.helloWorldActivityPreferences.getString("savedText", ""));
		assertNotEquals(0, activity.text.length());
	}

	/** Turns System.exit into an exception, so the test sees the exit. */
	static class ExitRefused extends SecurityManager {
		@Override
		public void checkExit(int status) {
			// Throwing from checkExit stops System.exit before it ends the test JVM.
			throw new SecurityException("exit " + status);
		}

		/**
		 * An empty body allows every other permission check, so installing this manager blocks
		 * nothing but exit.
		 */
		@Override
		public void checkPermission(java.security.Permission perm) {
		}
	}
}
