/*
 * Covers the text history screen and the screens around it: saving text from the main screen,
 * listing, reading back, deleting and modifying saved texts, the backup menu and backup folder,
 * the calculation record tab, and edit mode. Records are put straight into the database through
 * DbOperate's static methods. Each sub-screen is built from the intent that started it, and its
 * result is handed back to the main screen through the main screen's shadow. Several actions are
 * expected to be refused while unpaid; the tests check the refusal toast and that no file appears
 * in the backup folder.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextHistoryTest {


	private HelloWorldActivity main;
	private File backup;

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void startMain() {
		main = Robolectric.buildActivity(HelloWorldActivity.class).setup().get();
		idle();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backup = new File(Environment.getExternalStorageDirectory(), "IdeaCalc-backup");
	}

	/** The plain activity shadow (the tab screens' own one is replaced, see RealTabs). */
	private static ShadowActivity act(Activity a) {
		return shadowOf(a);
	}

	private String str(int id) {
		return main.getString(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the history from the main screen's button, as request 6. */
	private LookupTextHistoryActivity openHistory() {
		main.findViewById(R.id.buttonLookupHistory).performClick();
		return history(shadowOf(main).getNextStartedActivityForResult());
	}

	private LookupTextHistoryActivity history(ShadowActivity.IntentForResult started) {
		// The history must be started for request 6, and for that class, before it is built from
		// the same intent.
		assertEquals(6, started.requestCode);
		assertEquals(LookupTextHistoryActivity.class.getName(), started.intent.getComponent().getClassName());
		LookupTextHistoryActivity h = Robolectric.buildActivity(LookupTextHistoryActivity.class, started.intent).setup().get();
		idle();
		return h;
	}

	/** Hands the finished screen's result back to the main screen, which started it with this intent. */
	private void returnToMain(Activity a, Intent started) {
		// A screen that has not finished fails here instead of handing back a stale result.
		assertTrue(a.isFinishing());
		shadowOf(main).receiveResult(started, act(a).getResultCode(), act(a).getResultIntent());
		idle();
	}

	private static ListView list(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		// populateItems lays out the rows, so getChildAt returns row views instead of null.
		shadowOf(l).populateItems();
		return l;
	}

	private static AlertDialog dialog() {
		// Idles first so a dialog posted to the looper has been shown and is the latest one.
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		idle();
	}

	/** Picks an item of the backup menu. */
	private AlertDialog backupMenu(Activity h, int item) {
		h.findViewById(R.id.text_history_backup).performClick();
		AlertDialog menu = dialog();
		shadowOf(menu).clickOnItem(item);
		// Returns whatever the item opened: a confirmation, a file list, or the same menu when
		// nothing new appears.
		return dialog();
	}

	@Test
	public void savedTextListedShownAndReadIntoMain() {
		DbOperate.addText("2000-01-01 10:00:00", "", "old", "7*6", "");
		main.addStrToText("12+3");
		main.findViewById(R.id.buttonSaveText).performClick();
		dialog().findViewById(R.id.input_dialog_button_save).performClick();
		// Pressing save in the save dialog opens the history for request 6.
		LookupTextHistoryActivity h = history(shadowOf(main).getNextStartedActivityForResult());

		ListView l = list(h, R.id.text_history_listView);
		assertEquals(2, l.getAdapter().getCount());
		assertEquals("12+3...", ((TextView) l.getChildAt(0).findViewById(R.id.text_history_listview_TextItem1)).getText().toString());
		assertTrue(((TextView) l.getChildAt(0).findViewById(R.id.text_history_listview_TextItem2)).getText().toString()
				.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("2000-01-01 10:00:00", ((TextView) l.getChildAt(1).findViewById(R.id.text_history_listview_TextItem2)).getText().toString());
		assertEquals("12+3", text(h, R.id.text_history_edittext));

		shadowOf(l).performItemClick(1);
		assertEquals("7*6", text(h, R.id.text_history_edittext));
		h.findViewById(R.id.text_history_read).performClick();
		assertEquals(60, act(h).getResultCode());
		// h.getIntent is the intent the main screen started the history with.
		returnToMain(h, h.getIntent());
		assertEquals("12+37*6", main.text.getText().toString());
	}

	@Test
	public void deleteAsksThenRemoves() {
		DbOperate.addText("2000-01-01 10:00:00", "", "a", "1", "");
		DbOperate.addText("2000-01-02 10:00:00", "", "b", "2", "");
		LookupTextHistoryActivity h = openHistory();

		h.findViewById(R.id.text_history_delete).performClick();
		AlertDialog d = dialog();
		assertEquals(str(R.string.be_sure_to_delete_this_record), shadowOf(d).getMessage().toString());
		click(d, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, DbOperate.getTexts().size());

		h.findViewById(R.id.text_history_delete).performClick();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		List<XmlText> texts = DbOperate.getTexts();
		assertEquals(1, texts.size());
		assertEquals("a", texts.get(0).getName());
		assertEquals(1, list(h, R.id.text_history_listView).getAdapter().getCount());
		assertEquals(str(R.string.record_deleted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modifyRefusedUnpaidAndModifyScreenSavesTitleAndText() {
		DbOperate.addText("2000-01-01 10:00:00", "", "t", "1+1", "");
		LookupTextHistoryActivity h = openHistory();
		// Modify is disabled in the history, so the modify screen is built directly with the
		// extras the history would give.
		assertFalse(h.findViewById(R.id.text_history_modify).isEnabled());

		// the extras the history gives for the first row
		Intent i = new Intent().putExtra("position", 0).putExtra("title", "t").putExtra("createTime", "2000-01-01 10:00:00")
				.putExtra("modifyTime", "").putExtra("text", "1+1").putExtra("remark", "");
		ModifyTextActivity m = Robolectric.buildActivity(ModifyTextActivity.class, i).setup().get();
		assertEquals("2000-01-01 10:00:00", text(m, R.id.modify_text_create_time_textview));
		// With nothing edited, modify shows the unmodified toast and the screen stays open.
		m.findViewById(R.id.modify_text_modify_button).performClick();
		assertEquals(str(R.string.record_unmodified), ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());

		((TextView) m.findViewById(R.id.modify_text_title_edittext)).setText("sum");
		((TextView) m.findViewById(R.id.modify_text_edittext)).setText("1+2");
		m.findViewById(R.id.modify_text_modify_button).performClick();
		// After edits, modify returns code 70, finishes, and writes the new title and text along
		// with a modified time.
		assertEquals(70, shadowOf(m).getResultCode());
		assertTrue(m.isFinishing());
		XmlText t = DbOperate.getTexts().get(0);
		assertEquals("sum", t.getName());
		assertEquals("1+2", t.getSavedText());
		assertFalse(t.getModifiedTime().isEmpty());

		// 65 is taken as the history's request code for the modify screen; the callback is called
		// directly because this modify screen was not started by the history.
		h.onActivityResult(65, 70, shadowOf(m).getResultIntent());
		ListView l = list(h, R.id.text_history_listView);
		assertEquals("sum", ((TextView) l.getChildAt(0).findViewById(R.id.text_history_listview_TextItem1)).getText().toString());
		assertEquals("1+2", text(h, R.id.text_history_edittext));
		assertEquals(str(R.string.modified_time_name) + t.getModifiedTime(), text(h, R.id.text_history_hint));
	}

	@Test
	public void backupExportImportAndTextFileRefusedWhileUnpaid() {
		DbOperate.addText("2000-01-01 10:00:00", "", "t", "1+1", "");
		LookupTextHistoryActivity h = openHistory();
		// The expected refusal text is built from a string resource passed through
		// Common.newDecode2, and each toast below must equal it.
		String refused = String.valueOf(Common.newDecode2(str(R.string.v_c226717eebf76f2a52c5988ee550f1a19b4b9890a727de26)));

		AlertDialog confirm = backupMenu(h, 0);
		assertEquals(str(R.string.texts_export_to_sdcard_hint), shadowOf(confirm).getMessage().toString());
		// Resets the toast count so only toasts from this click are counted.
		ShadowToast.reset();
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(refused, String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(backup, "texts.xml").exists());

		for (int item = 1; item <= 2; item++) {
			ShadowToast.reset();
			h.findViewById(R.id.text_history_backup).performClick();
			AlertDialog menu = dialog();
			shadowOf(menu).clickOnItem(item);
			assertSame(menu, dialog()); // no import dialog follows
			assertEquals(1, ShadowToast.shownToastCount());
			assertEquals(refused, String.valueOf(ShadowToast.getTextOfLatestToast()));
		}
		String[] files = backup.list();
		// list returns null when the folder does not exist, which also counts as no files written.
		assertTrue(files == null || files.length == 0);
	}

	@Test
	public void backupFolderListsOpensDeletesAndInstructionsShow() throws Exception {
		LookupTextHistoryActivity h = openHistory();
		backupMenu(h, 3);
		assertEquals(str(R.string.no_files_in_directory), ShadowToast.getTextOfLatestToast());

		backup.mkdirs();
		File a = new File(backup, "a.txt");
		assertTrue(a.createNewFile());
		assertTrue(new File(backup, "b.txt").createNewFile());
		AlertDialog files = backupMenu(h, 3);
		assertEquals("b.txt", files.getListView().getAdapter().getItem(0).toString());
		shadowOf(files).clickOnItem(1);
		shadowOf(dialog()).clickOnItem(0);
		Intent view = act(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(a), view.getData());
		assertEquals("text/plain", view.getType());

		shadowOf(backupMenu(h, 3)).clickOnItem(1);
		shadowOf(dialog()).clickOnItem(1);
		assertFalse(a.exists());
		assertEquals(str(R.string.file_deleted), ShadowToast.getTextOfLatestToast());

		AlertDialog help = backupMenu(h, 4);
		assertEquals(str(R.string.text_backup_instruction), shadowOf(help).getMessage().toString());
	}

	@Test
	public void calcRecordAddedByEqualsReadClearedAndExportRefused() {
		main.addStrToText("1+2");
		main.findViewById(R.id.button30).performClick();
		idle();
		assertEquals(1, DbOperate.getCalcRecordsCount());
		String record = DbOperate.getCalcRecords().get(0).getSavedText();
		assertTrue(record, record.startsWith("1+2="));

		LookupTextHistoryActivity h = openHistory();
		((TabHost) h.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		ListView l = list(h, R.id.calc_history_listView);
		assertEquals(record, ((TextView) l.getChildAt(0).findViewById(R.id.calc_history_listview_TextItem1)).getText().toString());

		h.findViewById(R.id.calc_record_history_button_export_to_sd_card).performClick();
		// The reset comes after opening the export confirmation, so only the toast from confirming
		// is counted.
		ShadowToast.reset();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(new File(backup, "calc_record.xml").exists());

		h.findViewById(R.id.calc_record_history_button_clear_all).performClick();
		AlertDialog d = dialog();
		assertEquals(str(R.string.be_sure_to_delete_all_records), shadowOf(d).getMessage().toString());
		assertEquals(1, DbOperate.getCalcRecordsCount());
		click(d, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, DbOperate.getCalcRecordsCount());
		assertEquals(0, l.getAdapter().getCount());
		assertFalse(h.findViewById(R.id.calc_record_history_button_clear_all).isEnabled());

		DbOperate.addCalcRecord("2000-01-01 10:00:00", "5*5=25", "");
		// A fresh history is opened so the new record is listed.
		h = openHistory();
		h.findViewById(R.id.calc_record_history_button_read).performClick();
		assertEquals(60, act(h).getResultCode());
		returnToMain(h, h.getIntent());
		assertTrue(main.text.getText().toString().endsWith("5*5=25"));
	}

	@Test
	public void editModeEditsAndBackReturnsTextToMain() {
		main.addStrToText("12+3");
		main.text.performLongClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(5, started.requestCode);
		EditModeActivity e = Robolectric.buildActivity(EditModeActivity.class, started.intent).setup().get();
		MyEditText field = (MyEditText) e.findViewById(R.id.edit_mode_edittext);
		assertTrue(field.isEditMode);
		assertFalse(main.text.isEditMode);
		assertEquals("12+3", field.getText().toString());
		assertEquals(main.text.getTextSize(), field.getTextSize(), 0.01f);
		assertEquals(4, field.getSelectionStart());

		field.getText().append(" apples");
		// Only a key-down event is sent, and the screen is expected to set its result and finish
		// on it.
		e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(10, shadowOf(e).getResultCode());
		returnToMain(e, started.intent);
		assertEquals("12+3 apples", main.text.getText().toString());
	}
}
