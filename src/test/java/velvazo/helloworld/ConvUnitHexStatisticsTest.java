/*
 * Drives the unit, number-base and statistics screens through their own controls under
 * Robolectric, and checks the texts they show, their toast messages and what they hand back. Most
 * interactions go through click, which clicks and then idles the main looper so posted callbacks
 * run. Unit conversions go through convert, which picks the category, the from unit and the to
 * unit, empties the input and types key by key. The unit and base screens return a line on confirm
 * with result code 11 and the extra "strToText". The statistics screen is read row by row from its
 * list adapter.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvUnitHexStatisticsTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after each click lets selection and text callbacks posted by the click finish
		// before the next step.
		idle();
	}

	// ---- Unit conversion ----

	private UnitConvActivity unitScreen() {
		UnitConvActivity a = Robolectric.buildActivity(UnitConvActivity.class, new Intent()).setup().get();
		idle();
		return a;
	}

	/** Picks category, from and to units; empties the field with a long press on delete and types with the keypad. */
	private String convert(UnitConvActivity a, int category, int from, int to, int... keys) {
		((Gallery) a.findViewById(R.id.unitGallery)).setSelection(category, false);
		// Idling runs the callbacks posted by the category change before the two unit spinners are
		// set.
		idle();
		((Spinner) a.findViewById(R.id.unitConvSpinner2)).setSelection(from);
		((Spinner) a.findViewById(R.id.unitConvSpinner3)).setSelection(to);
		idle();
		// Without this clearing step, a conversion would start from the previous one's digits.
		a.findViewById(R.id.unit_conv_button11).performLongClick();
		for (int k : keys)
			click(a, k);
		click(a, R.id.unit_conv_button_convert);
		return ((TextView) a.findViewById(R.id.convertedUnitTextView)).getText().toString();
	}

	@Test
	public void unitKmToMetresAndConfirmReturnsLine() {
		UnitConvActivity a = unitScreen();
		// Category 0, from index 30 to index 0, turns 1 into 1000.
		assertEquals("1000", convert(a, 0, 30, 0, R.id.unit_conv_button1));
		click(a, R.id.unit_conv_button_confirm);
		// Confirm finishes the screen with code 11 and returns the question line and the answer
		// joined by a newline.
		assertEquals(11, shadowOf(a).getResultCode());
		assertEquals("1 km = ? m\n1000", shadowOf(a).getResultIntent().getStringExtra("strToText"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void unitCelsiusToFahrenheit() {
		UnitConvActivity a = unitScreen();
		// 100 at from index 0 and to index 1 gives 100×9/5+32 = 212.
		assertEquals("212", convert(a, 10, 0, 1, R.id.unit_conv_button1, R.id.unit_conv_button0, R.id.unit_conv_button0));
		// the minus key shows only for temperature
		assertEquals(View.VISIBLE, a.findViewById(R.id.unit_conv_button_minus).getVisibility());
	}

	@Test
	public void unitDegreeMinuteSecondConverts() {
		UnitConvActivity a = unitScreen();
		// 1°30′ is 1 + 30/60 = 1.5°, and 1°2′3″ is 3600 + 2×60 + 3 = 3723 seconds of arc.
		assertEquals("1.5°", convert(a, 12, 0, 2, R.id.unit_conv_button1, R.id.unit_degree_button,
				R.id.unit_conv_button3, R.id.unit_conv_button0, R.id.unit_minute_button));
		assertEquals("3723.0″", convert(a, 12, 0, 4, R.id.unit_conv_button1, R.id.unit_degree_button,
				R.id.unit_conv_button2, R.id.unit_minute_button, R.id.unit_conv_button3, R.id.unit_second_button));
		// In this category the from-unit spinner is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.unitConvSpinner2).getVisibility());
		// minutes must stay below 60 once degrees are given
		convert(a, 12, 0, 2, R.id.unit_conv_button1, R.id.unit_degree_button,
				R.id.unit_conv_button6, R.id.unit_conv_button0, R.id.unit_minute_button);
		assertEquals("Please enter a correct number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unitNonNumberShowsMessage() {
		UnitConvActivity a = unitScreen();
		// unit_conv_button10 typed on its own is no number, so the result stays empty and the
		// message toast appears.
		assertEquals("", convert(a, 0, 30, 0, R.id.unit_conv_button10));
		assertEquals("Please enter a correct number", ShadowToast.getTextOfLatestToast());
		click(a, R.id.unit_conv_button_confirm);
		// After a failed conversion, confirm returns no line at all.
		assertNull(shadowOf(a).getResultIntent().getStringExtra("strToText"));
	}

	@Test
	public void unitPressureAndPowerFactors() {
		UnitConvActivity a = unitScreen();
		assertEquals("98066.5", convert(a, 7, 14, 3, R.id.unit_conv_button1));
		assertEquals("9.80665", convert(a, 7, 15, 3, R.id.unit_conv_button1));
		assertEquals("1.3558179483", convert(a, 8, 9, 2, R.id.unit_conv_button1));
		// scientific notation on a device whose locale writes a decimal comma
		PreferenceManager.getDefaultSharedPreferences(a).edit().putBoolean("scientific_notation_check_box", true).commit();
		Locale.setDefault(Locale.GERMANY);
		// The preference and the default locale changed here stay set for the rest of this test.
		// With both set, the result still uses a dot as its decimal separator.
		assertEquals("9.80665", convert(a, 7, 15, 3, R.id.unit_conv_button1));
	}

	// ---- Hex ----

	@Test
	public void hexConvertsBetweenBasesAndConfirmReturnsLine() {
		HexConvActivity a = Robolectric.buildActivity(HexConvActivity.class, new Intent()).setup().get();
		TextView input = a.findViewById(R.id.hex_conv_input);
		Spinner from = a.findViewById(R.id.hex_conv_from_spinner);
		Spinner to = a.findViewById(R.id.hex_conv_to_spinner);
		input.setText("255");
		from.setSelection(2);
		to.setSelection(3);
		click(a, R.id.hex_conv_convert);
		// 255 read with from position 2 and written with to position 3 shows "FF".
		assertEquals("FF", ((TextView) a.findViewById(R.id.hex_conv_result)).getText().toString());
		input.setText("12");
		from.setSelection(0);
		click(a, R.id.hex_conv_convert);
		// "12" read with from position 0 is rejected with the message toast.
		assertEquals("Please enter a correct number", ShadowToast.getTextOfLatestToast());
		click(a, R.id.hex_conv_confirm);
		assertEquals(11, shadowOf(a).getResultCode());
		// Confirm still returns the last successful conversion, so the rejected input did not
		// replace it.
		assertEquals("255(10) = FF(16)", shadowOf(a).getResultIntent().getStringExtra("strToText"));
	}

	// ---- Statistics ----

	private StatisticsActivity statisticsScreen() {
		// The extra holds two calculation lines, which the screen ignores without paid status.
		Intent intent = new Intent().putExtra("text", "1+2=3\n4*5=20");
		// visible() attaches the window, so the list gets a layout and the adapter can be read.
		StatisticsActivity a = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().visible().get();
		idle();
		return a;
	}

	private static View rowView(StatisticsActivity a, int i) {
		ListView list = a.findViewById(R.id.statistics_dialog_listview);
		// A null convertView makes the adapter build a fresh row, so each call shows the adapter's
		// current values.
		return list.getAdapter().getView(i, null, list);
	}

	private static String row(StatisticsActivity a, int i) {
		return ((TextView) rowView(a, i).findViewById(R.id.statistics_result)).getText().toString();
	}

	private static void type(StatisticsActivity a, String s) {
		((TextView) a.findViewById(R.id.statistics_dialog_inputtext)).setText(s);
		idle();
	}

	@Test
	public void statisticsUnpaidShowsFirstThreeRows() {
		StatisticsActivity a = statisticsScreen();
		// unpaid: the main screen's text is not put in
		assertEquals("", ((TextView) a.findViewById(R.id.statistics_dialog_inputtext)).getText().toString());
		// A space, a full-width comma and a newline each separate numbers here, which gives the
		// four numbers 1, 2, 3 and 4.
		type(a, "1 2，3\n4");
		assertEquals(8, ((ListView) a.findViewById(R.id.statistics_dialog_listview)).getCount());
		assertEquals("Standard deviation", ((TextView) rowView(a, 4).findViewById(R.id.statistics_name)).getText().toString());
		// For 1 2 3 4, rows 0 to 2 give 4, 10 and 2.5, and rows 3 to 7 stay blank without paid
		// status.
		assertEquals("4", row(a, 0));
		assertEquals("10", row(a, 1));
		assertEquals("2.5", row(a, 2));
		for (int i = 3; i < 8; i++)
			assertEquals("", row(a, i));
	}

	@Test
	public void statisticsBadTokenBlanksResults() {
		StatisticsActivity a = statisticsScreen();
		type(a, "1 2");
		assertEquals("2", row(a, 0));
		// One token that is not a number blanks every row; it is not skipped.
		type(a, "1 x 3");
		assertEquals("", row(a, 0));
		assertEquals("", row(a, 1));
		assertEquals("", row(a, 2));
	}

	@Test
	public void statisticsCopyPutsValueOnClipboard() {
		StatisticsActivity a = statisticsScreen();
		type(a, "1 2 3 4");
		ListView list = a.findViewById(R.id.statistics_dialog_listview);
		// Row 2 holds 2.5 for 1 2 3 4, so clicking it selects that value for copying.
		list.performItemClick(rowView(a, 2), 2, 2);
		click(a, R.id.statistics_dialog_copy_button);
		assertEquals("2.5", HelloWorldActivity.myClipBoard);
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// The value goes both to HelloWorldActivity.myClipBoard and to the system clipboard.
		assertEquals("2.5", cm.getPrimaryClip().getItemAt(0).getText().toString());
		// a blank row copies nothing
		list.performItemClick(rowView(a, 3), 3, 3);
		click(a, R.id.statistics_dialog_copy_button);
		// Copying a blank row only shows the message and keeps the earlier copied value.
		assertEquals("Nothing copied yet", ShadowToast.getTextOfLatestToast());
		assertEquals("2.5", HelloWorldActivity.myClipBoard);
	}
}
