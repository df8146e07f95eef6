/*
 * Drives the decimal-to-fraction and time-calculation screens under Robolectric by clicking their
 * own keypad buttons, tabs, checkboxes and picker wheels, then reading the result views back as
 * text. Each test starts its screen through start, which builds the activity from an Intent
 * carrying only the class. Keypad digits go to whichever fraction field has focus, so the fraction
 * tests move focus before typing. Time tests go through pick, which opens a time button's dialog,
 * turns its wheels, confirms, and idles the main looper so posted work finishes before the
 * assertions read the screen.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import velvazo.helloworld.wheel.WheelView;

/** Decimal/fraction and time calculation screens, driven through their own controls. */
@RunWith(RobolectricTestRunner.class)
public class ConvDecFracTimeTest {


	/** Both screens are started from the main screen with an Intent naming only the class. */
	private static <T extends Activity> T start(Class<T> cls) {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent();
		intent.setClass(context, cls);
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be looked up as soon as this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static void press(Activity a, int... ids) {
		for (int id : ids) {
			// Clicks run one after another in the order given; an id that is not in the layout
			// gives a null view, and the click throws.
			a.findViewById(id).performClick();
		}
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A result layout read as "integer|numerator/denominator". */
	private static String fraction(Activity a, int layoutId) {
		// Every fraction layout uses the same three field ids, so the fields are looked up inside
		// the given layout rather than the whole window.
		View l = a.findViewById(layoutId);
		// Empty fields add nothing between the separators, so a fraction with no integer part
		// reads "|3/4".
		return text(l, R.id.no_edit_fraction_integer) + "|" + text(l, R.id.no_edit_fraction_numerator)
				+ "/" + text(l, R.id.no_edit_fraction_denominator);
	}

	@Test
	public void decimalToFraction_givesMixedAndImproperForms() {
		DecFracConvActivity a = start(DecFracConvActivity.class);
		// The typed value is 0.75, which both layouts show as 3/4 with an empty integer field.
		press(a, R.id.dectofrac_zero_button, R.id.dectofrac_point_button, R.id.dectofrac_seven_button,
				R.id.dectofrac_five_button);
		assertEquals("|3/4", fraction(a, R.id.dectofrac_fraction_layout1));
		assertEquals("|3/4", fraction(a, R.id.dectofrac_fraction_layout2));

		// AC clears the input before 1.25 is typed; layout1 then holds the mixed form 1 1/4 and
		// layout2 the improper form (1×4+1)/4 = 5/4.
		press(a, R.id.dectofrac_ac_button, R.id.dectofrac_one_button, R.id.dectofrac_point_button,
				R.id.dectofrac_two_button, R.id.dectofrac_five_button);
		assertEquals("1|1/4", fraction(a, R.id.dectofrac_fraction_layout1));
		assertEquals("|5/4", fraction(a, R.id.dectofrac_fraction_layout2));

		// Three deletes take "1.25" to "1.2", then "1.", then "1", which leaves only an integer
		// part and empty numerator and denominator.
		press(a, R.id.dectofrac_del_button, R.id.dectofrac_del_button, R.id.dectofrac_del_button);
		assertEquals("1|/", fraction(a, R.id.dectofrac_fraction_layout1));
	}

	@Test
	public void repeatingDigits_needPaidUser() {
		DecFracConvActivity a = start(DecFracConvActivity.class);
		// The brackets key is pressed without paid status: the field keeps "1" and exactly one
		// toast is shown.
		press(a, R.id.dectofrac_one_button, R.id.dectofrac_brackets_button);
		assertEquals("1", text(a.getWindow().getDecorView(), R.id.dectofrac_edittext));
		assertEquals(1, ShadowToast.shownToastCount());
		// The expected message is read from the string resource through Common.newDecode2, so the
		// assertion follows that resource.
		assertEquals(Common.newDecode2(a.getString(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fractionToDecimal_threeEighths() {
		DecFracConvActivity a = start(DecFracConvActivity.class);
		// Tab index 1 holds the fraction-to-decimal keypad.
		a.getTabWidget().getChildTabViewAt(1).performClick();
		View l = a.findViewById(R.id.fractodec_fraction_layout1);
		l.findViewById(R.id.edit_fraction_numerator).requestFocus();
		press(a, R.id.fractodec_three_button);
		l.findViewById(R.id.edit_fraction_denominator).requestFocus();
		press(a, R.id.fractodec_eight_button);
		String result = text(a.getWindow().getDecorView(), R.id.fractodec_result_edittext);
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, and
		// "0.375" and "0.3750" would differ.
		assertEquals(0, new BigDecimal(result).compareTo(new BigDecimal("0.375")));

		// 1 3/8 with the integer field, and a zero denominator blanks the result
		l.findViewById(R.id.edit_fraction_integer).requestFocus();
		press(a, R.id.fractodec_one_button);
		result = text(a.getWindow().getDecorView(), R.id.fractodec_result_edittext);
		// With integer 1 added, the value becomes 1 + 3/8 = 1.375.
		assertEquals(0, new BigDecimal(result).compareTo(new BigDecimal("1.375")));
		l.findViewById(R.id.edit_fraction_denominator).requestFocus();
		// AC empties the focused denominator first, so typing 0 makes the denominator exactly 0
		// rather than 80.
		press(a, R.id.fractodec_ac_button, R.id.fractodec_zero_button);
		assertEquals("", text(a.getWindow().getDecorView(), R.id.fractodec_result_edittext));
	}

	@Test
	public void fractionKeypad_beforeAnyFieldHadFocus_doesNotThrow() {
		DecFracConvActivity a = start(DecFracConvActivity.class);
		View l = a.findViewById(R.id.fractodec_fraction_layout1);
		// No field has had focus yet, and the digits still land in the integer field: 4 and 2 make
		// "42", and delete leaves "4".
		press(a, R.id.fractodec_four_button, R.id.fractodec_two_button, R.id.fractodec_del_button);
		assertEquals("4", text(l, R.id.edit_fraction_integer));
		press(a, R.id.fractodec_ac_button);
		assertEquals("", text(l, R.id.edit_fraction_integer));
	}

	/** Opens the picker of one time button, turns the wheels to the given time and confirms. */
	private static void pick(Activity a, int buttonId, int... t) {
		press(a, buttonId);
		// The click has just opened the dialog, and Robolectric records it as the latest
		// AlertDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The wheels are listed in the same order as the values in t. Fewer values leave the later
		// wheels untouched, and with no values the picker is only opened and confirmed.
		int[] wheels = {R.id.year_wheel, R.id.month_wheel, R.id.day_wheel, R.id.hour_wheel,
				R.id.minute_wheel, R.id.second_wheel};
		for (int i = 0; i < t.length; i++) {
			// The year wheel is indexed by the position of the year's text in yearContent. Month
			// and day count from 1, so month 3 is index 2. Hour, minute and second count from 0
			// and are used as given.
			int index = i == 0 ? Arrays.asList(TimeCalcActivity.yearContent).indexOf(String.valueOf(t[0]))
					: i < 3 ? t[i] - 1 : t[i];
			((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(index);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the tasks posted while confirming, such as updating the button text, before
		// the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void timeDifference_inEachOfSixUnits() {
		TimeCalcActivity a = start(TimeCalcActivity.class);
		// the end time is picked earlier than the start: the two are ordered before counting
		pick(a, R.id.timecalc_starttime_button, 2024, 3, 2, 3, 4, 5);
		// The start time 2024-03-02 03:04:05 and the end time 2023-01-01 00:00:00 are 1 year, 2
		// months, 1 day and 3:04:05 apart.
		pick(a, R.id.timecalc_endtime_button, 2023, 1, 1, 0, 0, 0);
		View root = a.getWindow().getDecorView();
		// Each row after the first folds the larger units into its own unit: 12+2 = 14 months; the
		// 365 days of 2023 plus 31+29+1 days into 2024 = 426 days; 426×24+3 = 10227 hours;
		// 10227×60+4 = 613624 minutes; 613624×60+5 = 36817445 seconds.
		String[][] expected = {
				{"year", "1 year 2 months 1 day 3 hours 4 minutes 5 seconds"},
				{"month", "14 months 1 day 3 hours 4 minutes 5 seconds"},
				{"day", "426 days 3 hours 4 minutes 5 seconds"},
				{"hour", "10227 hours 4 minutes 5 seconds"},
				{"minute", "613624 minutes 5 seconds"},
				{"second", "36817445 seconds"}};
		// Before any unit radio button is pressed, the result shows the year breakdown.
		assertEquals(expected[0][1], text(root, R.id.timecalc_timediff_result_textview));
		for (String[] unit : expected) {
			// Radio button ids are looked up by the name "timecalc_radiobutton_" plus the unit.
			// getIdentifier returns 0 when no id has that name.
			int id = a.getResources().getIdentifier("timecalc_radiobutton_" + unit[0], "id", a.getPackageName());
			press(a, id);
			assertEquals(unit[1], text(root, R.id.timecalc_timediff_result_textview));
		}
	}

	@Test
	public void timePlusAndMinusInterval() {
		TimeCalcActivity a = start(TimeCalcActivity.class);
		// Ticking the interval checkbox shows the interval inputs and hides the difference result.
		press(a, R.id.timecalc_interval_checkbox);
		assertEquals(View.VISIBLE, a.findViewById(R.id.timecalc_inc_dec_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.timecalc_result_layout).getVisibility());
		pick(a, R.id.timecalc_starttime_button, 2023, 1, 31, 10, 0, 0);
		int[] fields = {R.id.timecalc_year_edittext, R.id.timecalc_month_edittext, R.id.timecalc_week_edittext,
				R.id.timecalc_day_edittext, R.id.timecalc_hour_edittext, R.id.timecalc_minute_edittext,
				R.id.timecalc_second_edittext};
		// The values mean 1 year, 1 month, 1 week, 1 day, 2 hours, 3 minutes and 4 seconds.
		String[] values = {"1", "1", "1", "1", "2", "3", "4"};
		for (int i = 0; i < fields.length; i++) {
			((EditText) a.findViewById(fields[i])).setText(values[i]);
		}
		View root = a.getWindow().getDecorView();
		press(a, R.id.timecalc_calc_endtime_button);
		// The expected value matches applying the steps in order from 2023-01-31 10:00:00:
		// 2024-01-31, then 2024-02-29 because February 2024 has no 31st, then 2024-03-07, then
		// 2024-03-08, and finally 10:00:00 plus 2:03:04 = 12:03:04.
		assertEquals("2024-03-08 12:03:04", text(root, R.id.timecalc_inc_dec_textview));
		press(a, R.id.timecalc_negative_checkbox, R.id.timecalc_calc_endtime_button);
		// With the negative box ticked the same steps subtract: 2022-01-31, 2021-12-31,
		// 2021-12-24, 2021-12-23, and 10:00:00 minus 2:03:04 = 07:56:56.
		assertEquals("2021-12-23 07:56:56", text(root, R.id.timecalc_inc_dec_textview));
	}

	/** Drags a wheel upward by one row, slowly enough that it is no fling. */
	private static void dragUpOneRow(WheelView wheel) {
		// One row is taken as a fifth of the wheel's height.
		int row = wheel.getHeight() / 5;
		// A height of zero would mean the wheel has no layout, and a drag of zero pixels would not
		// move it.
		assertTrue(row > 0);
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The finger moves half a row at a time, 200 ms apart, and lifts 1.6 s after the last
		// move, so the speed at release stays low.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - row / 2f, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, x, y - row, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - row, 0));
		// Two seconds of looper clock let the wheel finish settling on the row it was dragged to.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	@Test
	public void reopenedPicker_keepsDay31AfterAShortMonth() {
		TimeCalcActivity a = start(TimeCalcActivity.class);
		pick(a, R.id.timecalc_starttime_button, 2023, 1, 31, 8, 0, 0);

		// in the end picker the month wheel is dragged from January to February: the day wheel shrinks
		press(a, R.id.timecalc_endtime_button);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Idling runs anything the dialog posted while showing, before the wheels are set.
		shadowOf(Looper.getMainLooper()).idle();
		((WheelView) dialog.findViewById(R.id.year_wheel)).setCurrentItem(
				Arrays.asList(TimeCalcActivity.yearContent).indexOf("2023"));
		WheelView month = (WheelView) dialog.findViewById(R.id.month_wheel);
		// Starting on January (index 0) makes one row upward land on February.
		month.setCurrentItem(0);
		dragUpOneRow(month);
		assertEquals("02", month.getCurrentItemValue());
		WheelView day = (WheelView) dialog.findViewById(R.id.day_wheel);
		day.setCurrentItem(28);
		assertEquals("01", day.getCurrentItemValue());  // cyclic over the 28 days of February 2023
		// Confirming the end picker on a February day must leave the start time untouched.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// the start picker opens again on day 31
		pick(a, R.id.timecalc_starttime_button);
		// The start picker is reopened and confirmed with no wheel turned, and it must give back
		// January 31.
		assertEquals("2023-01-31 08:00:00", text(a.getWindow().getDecorView(), R.id.timecalc_starttime_button));

		// a picker opened on February 2023 shows its 28 days: no day 30 to pick
		pick(a, R.id.timecalc_endtime_button, 2023, 2, 10);
		// The end time is now in February 2023, so its picker opens on that month.
		press(a, R.id.timecalc_endtime_button);
		day = (WheelView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.day_wheel);
		// Index 29 is one past the end of 28 days, so it wraps to the second day, "02".
		day.setCurrentItem(29);
		assertEquals("02", day.getCurrentItemValue());
	}
}
