/*
 * Robolectric tests that drive the calculator's user-defined constants and functions end to end:
 * the list screen, the two editors, the function test screen, and the main screen's pickers and =
 * key. Screens are chained by building each activity from the intent the previous one started, and
 * the main looper is idled after every launch and click so that posted work has run before
 * anything is asserted. Setup empties both DbOperate tables so list positions and counts start
 * from zero. Dialog checks always read the most recently shown alert dialog, so each one must come
 * right after the action that opened it.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserDefineTest {

	/**
	 * Runs the tasks queued on the main looper, so that work posted by a click or a launch, such
	 * as a list refresh or a dialog, has happened before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static EditText field(Activity a, int id) {
		return (EditText) a.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * setup() takes the activity through create, start and resume with the given intent, so extras
	 * put in by the calling screen reach it.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	/** Starts the screen that the given one asked for, checking it is of the expected class. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// Takes the newest started intent. If the screen started nothing, i is null and the next
		// line throws, which fails the test there.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	private static AlertDialog dialog() {
		// This is the latest dialog shown anywhere in the test, not one tied to an activity, so a
		// later dialog replaces an earlier one.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static String row(ListView list, int position) {
		// The list adapters hold one map per row, and the key "textview" holds the row's shown
		// text.
		return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get("textview");
	}

	private HelloWorldActivity main() {
		return start(HelloWorldActivity.class, new Intent());
	}

	/** Types a line on the main screen and presses its = key. */
	private String evaluate(String line) {
		// Starts a fresh main screen on each call. The caret goes to the end before = is pressed,
		// and the field then holds the line, "=", the value and a newline, e.g. "2g" gives
		// "2g=19.6\n".
		HelloWorldActivity m = main();
		EditText t = field(m, R.id.editText1);
		t.setText(line);
		t.setSelection(line.length());
		click(m, R.id.button30);
		return t.getText().toString();
	}

	private UserDefineActivity userDefine() {
		return start(UserDefineActivity.class, new Intent());
	}

	@Before
	public void startMainScreen() {
		main(); // copies the database and sets its path
		// its first run adds the examples pi, avg(x,y,z) and 平均(x1,y2,参数3): start from empty lists
		DbOperate.deleteConstant("pi");
		for (DefinedFunction f : DbOperate.getFunctions())
			DbOperate.deleteFunction(f.getFunctionName());
	}

	/**
	 * Returns the same editor, so a test can save again on one screen and read its status line or
	 * dialog.
	 */
	private AddConstantActivity saveConstant(AddConstantActivity a, String name, String value, String remark) {
		field(a, R.id.constant_name_edittext).setText(name);
		field(a, R.id.constant_value_edittext).setText(value);
		field(a, R.id.constant_remark_edittext).setText(remark);
		click(a, R.id.add_constant_button_save);
		return a;
	}

	private AddFunctionActivity saveFunction(AddFunctionActivity a, String name, String expression) {
		field(a, R.id.function_name_edittext).setText(name);
		field(a, R.id.expression_edittext).setText(expression);
		click(a, R.id.add_function_button_save);
		return a;
	}

	@Test
	public void addConstantIsListedPickedAndEvaluated() {
		UserDefineActivity u = userDefine();
		click(u, R.id.user_define_constant_button_add);
		AddConstantActivity a = saveConstant(next(u, AddConstantActivity.class), "g", "9.8", "gravity");
		assertEquals("Constant g Saved", text(a, R.id.constant_status_textview));
		u = userDefine();
		// A row reads as the code, a colon, two spaces and the value.
		assertEquals("g:  9.8", row(u.constantListView, 0));
		assertTrue(u.constantModifyButton.isEnabled());

		// the constant picker of the main screen lists it first and inserts it at the cursor
		HelloWorldActivity m = main();
		EditText t = field(m, R.id.editText1);
		t.setText("2+");
		// The caret sits between "2" and "+", so the picked constant goes there: "2+" becomes
		// "2g+".
		t.setSelection(1);
		click(m, R.id.button34);
		ListView list = (ListView) dialog().findViewById(R.id.ListView01);
		// The picker's title joins code and remark with a full-width colon.
		assertEquals("g： gravity", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ConstantItemTitle"));
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals("2g+", t.getText().toString());

		// The 2 before g multiplies: 2 × 9.8 = 19.6.
		assertEquals("2g=19.6\n", evaluate("2g"));
	}

	@Test
	public void modifyAndDeleteConstant() {
		DbOperate.addConstant("g", "9.8", "gravity");
		UserDefineActivity u = userDefine();
		click(u, R.id.user_define_constant_button_modify);
		// The modify button opens the editor filled with the selected row, so the remark field
		// already shows the stored remark.
		AddConstantActivity a = next(u, AddConstantActivity.class);
		assertEquals("gravity", text(a, R.id.constant_remark_edittext));
		saveConstant(a, "g", "9.81", "gravity");
		XmlConstant c = DbOperate.getXmlConstants().get(0);
		assertEquals("g 9.81", c.getCode() + " " + c.getValue());
		saveConstant(a, "gr", "9.81", "gravity"); // renamed, then saved again on the same screen
		saveConstant(a, "g", "9.8", "gravity");
		c = DbOperate.getXmlConstants().get(0);
		assertEquals("g 9.8", c.getCode() + " " + c.getValue());

		u = userDefine();
		click(u, R.id.user_define_constant_button_delete);
		// Delete asks first, and only the positive button removes the row.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// With the list empty, modify is disabled again.
		assertEquals(0, u.constantListView.getAdapter().getCount());
		assertFalse(u.constantModifyButton.isEnabled());
		assertEquals(0, DbOperate.getConstants().size());

		// a tapped row keeps its mark when scrolling inflates new rows, and modify opens it
		for (int i = 0; i < 20; i++)
			DbOperate.addConstant("k" + i, "" + i, "");
		u = userDefine();
		ListView list = u.constantListView;
		// k0 to k19 are added in that order, and row 1 turns out to be k18, so the list shows the
		// newest first.
		list.performItemClick(list.getChildAt(1), 1, 1);
		list.scrollListBy(list.getChildAt(0).getHeight() / 2);
		idle();
		// Scrolling half a row, then to the end and back, makes rows go off screen and be shown
		// again, so the mark must follow the item and not the row view.
		list.setSelection(19);
		idle();
		list.setSelection(0);
		idle();
		assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.single_choice_radio_btn)).isChecked());
		assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.single_choice_radio_btn)).isChecked());
		click(u, R.id.user_define_constant_button_modify);
		assertEquals("k18", text(next(u, AddConstantActivity.class), R.id.constant_name_edittext));
	}

	@Test
	public void constantInputErrorsGiveTheirMessages() {
		AddConstantActivity a = start(AddConstantActivity.class, new Intent());
		saveConstant(a, " ", "1", "");
		assertEquals(a.getString(R.string.not_to_be_blank), dialogMessage());
		saveConstant(a, "k", "", "");
		assertEquals(a.getString(R.string.not_to_be_blank), dialogMessage());
		// A name that starts with a digit is refused with its own message, apart from blank input.
		saveConstant(a, "2k", "1", "");
		assertEquals(a.getString(R.string.constant_input_error), dialogMessage());
		saveConstant(a, "k", "1a", "");
		assertEquals(a.getString(R.string.please_input_right_value), dialogMessage());
		saveConstant(a, "π", "3", ""); // a built-in code
		assertEquals(a.getString(R.string.constant_existed), dialogMessage());
		// The first save of k succeeds, and the second finds the name taken, so the table ends
		// with one constant.
		saveConstant(a, "k", "1", "");
		saveConstant(a, "k", "2", "");
		assertEquals(a.getString(R.string.constant_existed), dialogMessage());
		assertEquals(1, DbOperate.getConstants().size());
	}

	@Test
	public void addFunctionIsListedTestedAndEvaluated() {
		UserDefineActivity u = userDefine();
		click(u, R.id.user_define_function_button_add);
		AddFunctionActivity a = next(u, AddFunctionActivity.class);
		field(a, R.id.function_name_edittext).setText("f(x,y)");
		field(a, R.id.expression_edittext).setText("x^2+y");
		// Test opens the test screen with a call template that has one empty slot per parameter,
		// so f(x,y) gives "f(,)".
		click(a, R.id.add_function_button_test);
		TestFunctionActivity t = next(a, TestFunctionActivity.class);
		assertEquals("f(,)", text(t, R.id.function_test_edittext));
		field(t, R.id.function_test_edittext).setText("f(3,1)");
		click(t, R.id.test_function_button_equal);
		// 3^2 + 1 = 10; the field shows "10.0", so it is read as a double.
		assertEquals(10, Double.parseDouble(text(t, R.id.function_result_textview)), 0); // shows 10.0
		assertEquals(t.getString(R.string.test_ok), text(t, R.id.function_test_hint_textview));

		// Save on the editor that is still open after Test keeps the name and expression typed
		// before.
		click(a, R.id.add_function_button_save);
		assertEquals("Function f(x,y) Saved", text(a, R.id.function_status_textview));

		u = userDefine();
		assertEquals("f(x,y) = x^2+y", row(u.functionListView, 0));
		// The main screen shows the same result with no decimals.
		assertEquals("f(3,1)=10\n", evaluate("f(3,1)"));
	}

	@Test
	public void pickersInsertAtTheCursor() {
		DbOperate.addFunction("f(x,y)", "x^2+y", "");
		AddFunctionActivity a = start(AddFunctionActivity.class, new Intent());
		EditText name = field(a, R.id.function_name_edittext);
		name.setText("f");
		name.setSelection(1);
		click(a, R.id.function_name_add_brackets_button);
		// Picks item 8 of the brackets list, which holds "(x,y)"; it goes in at the caret after
		// "f".
		shadowOf(dialog()).clickOnItem(8); // (x,y)
		assertEquals("f(x,y)", name.getText().toString());

		EditText expression = field(a, R.id.expression_edittext);
		expression.setText("x+y");
		expression.setSelection(1);
		click(a, R.id.function_expression_add_symbol_button);
		// With the caret after "x", item 6 inserts "^".
		shadowOf(dialog()).clickOnItem(6); // ^
		assertEquals("x^+y", expression.getText().toString());

		// the function picker opens on the user functions and inserts a template, caret after "("
		expression.setSelection(2);
		click(a, R.id.function_expression_add_function_button);
		ListView list = (ListView) dialog().findViewById(R.id.ListView01);
		ListAdapter items = list.getAdapter();
		assertEquals("f(x,y):", ((Map<?, ?>) items.getItem(0)).get("FunctionItemTitle"));
		list.performItemClick(null, 0, 0);
		idle();
		// The template "f(,)" goes in at the caret after "x^". The caret then moves to 4, just
		// after "x^f(", so the first argument can be typed at once.
		assertEquals("x^f(,)+y", expression.getText().toString());
		assertEquals(4, expression.getSelectionStart());
	}

	@Test
	public void modifyAndDeleteFunction() {
		DbOperate.addFunction("f(x,y)", "x^2+y", "");
		UserDefineActivity u = userDefine();
		click(u, R.id.user_define_function_button_modify);
		AddFunctionActivity a = next(u, AddFunctionActivity.class);
		assertEquals("f(x,y)", text(a, R.id.function_name_edittext));
		saveFunction(a, "f(x,y)", "x+y"); // keeps its own name
		assertEquals("x+y", DbOperate.getFunctions().get(0).getExpression());
		saveFunction(a, "g(x,y)", "x+y"); // renamed, then saved again on the same screen
		saveFunction(a, "f(x,y)", "x+y");
		assertEquals("f(x,y)", DbOperate.getFunctions().get(0).getFunctionName());

		// renaming onto another saved function is refused (Test runs the same checks as Save)
		DbOperate.addFunction("h(x)", "x", "");
		field(a, R.id.function_name_edittext).setText("h(x)");
		click(a, R.id.add_function_button_test);
		assertEquals(a.getString(R.string.function_have_been_defined), text(a, R.id.function_status_textview));
		// A refused Test starts no screen and only sets the status line.
		assertNull(shadowOf(a).getNextStartedActivity());
		field(a, R.id.function_name_edittext).setText("f(x,y)");
		click(a, R.id.add_function_button_test);
		assertEquals(TestFunctionActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		u = userDefine();
		click(u, R.id.user_define_function_button_delete); // first row: the newest, h
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, u.functionListView.getAdapter().getCount());
		assertEquals("f(x,y) = x+y", row(u.functionListView, 0));
	}

	@Test
	public void functionInputErrorsGiveTheirMessages() {
		AddFunctionActivity a = start(AddFunctionActivity.class, new Intent());
		// Each row holds a name, an expression and the name of the string resource expected on the
		// status line. getIdentifier turns that name into an id, so the check uses the app's own
		// text.
		String[][] cases = {
				{ "", "x", "function_or_expression_null" },
				{ "f(x", "x", "function_define_error" },
				{ "f(x)y", "x", "function_define_error" },
				{ "2f(x)", "x", "function_name_should_only_consist_of_english_letters" },
				{ "sin(x)", "x", "function_have_been_defined" },
				{ "f(x,x)", "x", "variable_same_error" },
				{ "f(x,)", "x", "variable_define_error" },
				{ "f()", "1", "variable_input_error" } };
		for (String[] c : cases) {
			saveFunction(a, c[0], c[1]);
			int id = a.getResources().getIdentifier(c[2], "string", a.getPackageName());
			// The name is passed as the failure message, so a failing row can be told apart.
			assertEquals(c[0], a.getString(id), text(a, R.id.function_status_textview));
		}
		// A null variable list fails the variable check.
		assertFalse(a.isVariableCheckOk(null));
		// None of the bad inputs reached the table.
		assertEquals(0, DbOperate.getFunctions().size());
	}

	@Test
	public void thirdEntryAndBackupFilesStayBehindThePaidCheck() {
		DbOperate.addConstant("a", "1", "");
		DbOperate.addConstant("b", "2", "");
		DbOperate.addFunction("f(x)", "x", "");
		DbOperate.addFunction("h(x)", "x", "");
		UserDefineActivity u = userDefine();
		// With two constants and two functions stored, each add button opens a dialog titled with
		// the hint text and starts no editor.
		int[] locked = { R.id.user_define_constant_button_add, R.id.user_define_function_button_add };
		for (int id : locked) {
			click(u, id);
			assertEquals(u.getString(R.string.hint), shadowOf(dialog()).getTitle().toString());
			dialog().dismiss();
			assertNull(shadowOf((Activity) u).getNextStartedActivity());
		}
		int[] backup = { R.id.user_define_constant_button_export, R.id.user_define_constant_button_import,
				R.id.user_define_function_button_export, R.id.user_define_function_button_import };
		// The export and import buttons of both lists are disabled in this state.
		for (int id : backup)
			assertFalse(u.findViewById(id).isEnabled());

		// the editors themselves refuse a third save
		saveConstant(start(AddConstantActivity.class, new Intent()), "c", "3", "");
		assertEquals(u.getString(R.string.hint), shadowOf(dialog()).getTitle().toString());
		saveFunction(start(AddFunctionActivity.class, new Intent()), "k(x)", "x");
		assertEquals(u.getString(R.string.hint), shadowOf(dialog()).getTitle().toString());
		// The counts stay at two, so neither third save was stored.
		assertEquals(2, DbOperate.getConstants().size());
		assertEquals(2, DbOperate.getFunctions().size());
	}
}
