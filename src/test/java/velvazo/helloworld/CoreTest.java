/*
 * Runs the calculation core under Robolectric with a fresh main activity started before each test.
 * Expressions pass through Common.firstDivEquation and then Common.beginCalcEquation, and the
 * result text is compared. The other tests add and delete rows through DbOperate's static methods,
 * point the database path at a file with no tables, and write then read backup files through
 * XmlOperate.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The core the screens rest on: the expression engine as the main screen calls it, DbOperate's
 * tables and XmlOperate's backup files.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	/**
	 * startMainScreen sets this before every test, and it is the context passed to the engine and
	 * preferences.
	 */
	private HelloWorldActivity activity;

	@Before
	public void startMainScreen() {
		activity = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
	}

	private String calc(String line) {
		// The line is split first by firstDivEquation, and that result is then evaluated by
		// beginCalcEquation.
		return Common.beginCalcEquation(activity, Common.firstDivEquation(line, activity));
	}

	@Test
	public void evaluatesOperatorsInOrder() {
		// × binds tighter than +: 3×4 = 12 first, then 12+12 = 24.
		assertEquals("24", calc("12+3×4"));
		assertEquals("20", calc("(2+3)×4"));
		assertEquals("3", calc("√9"));
		assertEquals("1024", calc("2^10"));
		// The percent sign divides by 100, and 10÷4 keeps its fraction as 2.5.
		assertEquals("0.5", calc("50%"));
		assertEquals("120", calc("5!"));
		assertEquals("2.5", calc("10÷4"));
		assertEquals("-6", calc("2-8"));
	}

	@Test
	public void infiniteOrUndefinedResultIsShown() {
		// ln(0) shows -∞, and the square root of a negative number shows NaN; neither is reported
		// as an error.
		assertEquals("-∞", calc("ln(0)"));
		assertEquals("NaN", calc("√(-4)"));
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("scientific_notation_check_box", true).commit();
		assertEquals("-∞", calc("ln(0)"));
	}

	@Test
	public void evaluatesFunctionsAndConstants() {
		// sin(90) giving 1 means angles are read in degrees.
		assertEquals("1", calc("sin(90)"));
		assertEquals("8", calc("pow(2,3)"));
		assertTrue(calc("2π").startsWith("6.2831853"));
		DbOperate.addConstant("g", "9.8", "gravity");
		// A constant added through DbOperate is usable at once: 2g = 2×9.8 = 19.6.
		assertEquals("19.6", calc("2g"));
	}

	@Test
	public void syntaxErrorIsReported() {
		activity.text.setText("3+");
		activity.text.setSelection(2);
		// button30, pressed with the cursor after "3+", leaves the text unchanged and shows the
		// syntax_error toast.
		activity.button30.performClick();
		assertEquals("3+", activity.text.getText().toString());
		assertEquals(activity.getString(R.string.syntax_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void databaseRoundTrips() {
		DbOperate.addText("2026-01-01 10:00:00", "", "title", "1+1=2", "");
		XmlText text = DbOperate.getTexts().get(0);
		assertEquals("title", text.getName());
		assertEquals("1+1=2", text.getSavedText());
		DbOperate.addCalcRecord("2026-01-01 10:00:01", "2×3=6", "");
		assertEquals("2×3=6", DbOperate.getCalcRecords().get(0).getSavedText());
		DbOperate.addFunction("f(x,y)", "x^2+y", "");
		assertEquals("x^2+y", DbOperate.getFunctions().get(0).getExpression());
		DbOperate.addConstant("k", "2", "two");
		assertEquals("k", DbOperate.getXmlConstants().get(0).getCode());
		DbOperate.deleteConstant("k");
		for (XmlConstant c : DbOperate.getXmlConstants()) {
			assertTrue(!"k".equals(c.getCode()));
		}
		// a database without its tables (the asset copy failed): reads come back empty, deletes do nothing
		String dbPath = HelloWorldActivity.innerStoragePrivateDatabasePath;
		// The path is switched to a database file with no tables.
		HelloWorldActivity.innerStoragePrivateDatabasePath = activity.getFilesDir().getPath() + "/empty.db";
		try {
			assertTrue(DbOperate.getXmlConstants().isEmpty());
			assertTrue(DbOperate.getTexts().isEmpty());
			assertTrue(DbOperate.getCalcRecords().isEmpty());
			DbOperate.deleteConstantByPosition(0);
			DbOperate.deleteFunctionByPosition(0);
			DbOperate.deleteTextByPosition(0);
			DbOperate.deleteCalcRecordByPosition(0);
		} finally {
			// The path is restored in finally, so a failed assertion cannot leave later tests on
			// the empty database.
			HelloWorldActivity.innerStoragePrivateDatabasePath = dbPath;
		}
	}

	@Test
	public void constantsExportThenImport() {
		String dir = activity.getFilesDir().getPath() + "/backup";
		DbOperate.addConstant("h2", "6.6", "test");
		assertTrue(new XmlOperate(dir, "constants.xml").saveConstants(DbOperate.getXmlConstants()));
		List<XmlConstant> read = new XmlOperate(dir, "constants.xml").getXmlConstants();
		// The constant added just before the save is read back as the last entry of the file.
		assertEquals("h2", read.get(read.size() - 1).getCode());
		assertEquals("6.6", read.get(read.size() - 1).getValue());

		// a second save keeps the stored order; non-ASCII text survives whatever the platform charset
		XmlOperate texts = new XmlOperate(dir, "texts.xml");
		texts.saveTexts(Arrays.asList(new XmlText("1", "", "\u6807\u9898", "1+1=2", ""), new XmlText("2", "", "b", "2", "")));
		texts.saveTexts(Arrays.asList(new XmlText("3", "", "c", "3", "")));
		String order = "";
		for (XmlText t : texts.getTexts()) {
			order += t.getCreateTime();
		}
		// Reads return "3", "2", "1": the later save's entry comes first, followed by the earlier
		// entries in reverse of the order they were passed in.
		assertEquals("321", order);
		// Index 2 is the text created as "1", and its non-ASCII name must read back unchanged.
		assertEquals("\u6807\u9898", texts.getTexts().get(2).getName());
		XmlOperate records = new XmlOperate(dir, "calc_record.xml");
		records.saveCalcRecord(Arrays.asList(new XmlCalcRecord("1", "1+1=2", ""), new XmlCalcRecord("2", "2", "")));
		records.saveCalcRecord(Arrays.asList(new XmlCalcRecord("3", "3", "")));
		order = "";
		for (XmlCalcRecord r : records.getCalcRecords()) {
			order += r.getCreateTime();
		}
		assertEquals("321", order);
	}
}
