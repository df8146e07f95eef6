/*
 * Tests the currency screen under Robolectric against rates written to a file and a last-update
 * time kept in preferences. setUp stores a time five minutes old before each test, storeRates
 * writes three currencies into the app's XmlFiles folder, and open builds the screen and idles the
 * looper. close sends the back key before pausing, stopping and destroying, and the reopen checks
 * rely on this to find the row order and lock state from the previous run. Drags are real touch
 * sequences on a row's drag handle.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {
	private Context app;
	private String storedTime;

	// An earlier refresh left its time five minutes ago, so opening the screen starts no refresh.
	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The time is kept to the minute, the same form the update-time view is later compared
		// against.
		storedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 5 * 60 * 1000));
		app.getSharedPreferences("CurrencyConvActivity", Context.MODE_PRIVATE).edit()
				.putString("currency_last_update_time", storedTime).commit();
	}

	private void storeRates() throws Exception {
		File dir = new File(Common.getAppPath(app) + "/XmlFiles");
		dir.mkdirs();
		StringBuilder xml = new StringBuilder("<currencies>");
		String[] rates = { "USD", "1", "EUR", "0.92", "CNY", "7.1" };
		for (int i = 0; i < rates.length; i += 2) {
			// Each entry holds a code, a rate against the same base (USD at 1), and the stored
			// update time.
			xml.append("<currency><code>").append(rates[i]).append("</code><exchangeRate>").append(rates[i + 1])
					.append("</exchangeRate><updateTime>").append(storedTime).append("</updateTime></currency>");
		}
		// try-with-resources closes the writer, so the file is complete before the screen reads
		// it.
		try (FileWriter w = new FileWriter(new File(dir, "currencies.xml"))) {
			w.write(xml.append("</currencies>").toString());
		}
	}

	private ActivityController<CurrencyConvActivity> open() {
		ActivityController<CurrencyConvActivity> c = Robolectric.buildActivity(CurrencyConvActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	// Back key (where the screen saves), then the screen closes.
	private void close(ActivityController<CurrencyConvActivity> c) {
		c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The back key is sent first, so the screen gets it while still resumed, before the
		// lifecycle is taken down.
		c.pause().stop().destroy();
	}

	// Presses a row's drag handle, moves the finger onto another row and lets go.
	private static void drag(ListView list, int from, int to) {
		View row = list.getChildAt(from);
		View handle = row.findViewById(R.id.drag_handle);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y2 = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
		// The press lands in the middle of the handle: the row's top, plus the handle's top within
		// the row, plus half the handle's height.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, row.getTop() + handle.getTop() + handle.getHeight() / 2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y2, 0));
		// Idling lets the drop and the list update finish before the order is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String codes(ListView list, int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Items are read by adapter position, so n may go past the rows on screen.
			s.append(((Currency) list.getItemAtPosition(i)).getCode()).append(' ');
		}
		return s.toString().trim();
	}

	private static String rowText(ListView list, int i) {
		// Child views are the rows on screen, so i must be a visible row.
		return ((TextView) list.getChildAt(i).findViewById(R.id.expression_edittext)).getText().toString();
	}

	@Test
	public void tappedCurrencyBecomesBaseAndRowsShowAmountFromStoredRates() throws Exception {
		storeRates();
		CurrencyConvActivity a = open().get();
		ListView list = a.getListView();
		// Only the three stored currencies are listed, in the order of the file.
		assertEquals("USD EUR CNY", codes(list, list.getCount()));

		((EditText) a.findViewById(R.id.currency_top_edittext)).setText("100");
		// Tapping the third row makes CNY the base for the 100 typed above.
		list.performItemClick(list.getChildAt(2), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("CNY    Chinese Yuan", ((TextView) a.findViewById(R.id.currency_top_description)).getText().toString());
		// amount × row rate ÷ base rate, rounded half up to 8 places, a trailing ".0" dropped
		assertEquals("$  14.08450704", rowText(list, 0));
		assertEquals("€  12.95774648", rowText(list, 1));
		assertEquals("¥  100", rowText(list, 2));
	}

	@Test
	public void draggedOrderIsKeptAcrossReopenAlsoWithoutRates() {
		ActivityController<CurrencyConvActivity> c = open();
		ListView list = c.get().getListView();
		// Without a rates file, every code in currency_codes is listed.
		assertEquals(app.getResources().getStringArray(R.array.currency_codes).length, list.getCount());
		assertEquals("USD EUR JPY GBP", codes(list, 4));

		// Dropping the first row onto the third moves USD behind EUR and JPY.
		drag(list, 0, 2);
		assertEquals("EUR JPY USD GBP", codes(list, 4));
		close(c);

		assertEquals("EUR JPY USD GBP", codes(open().get().getListView(), 4));
	}

	@Test
	public void lockKeyTurnsDraggingOffAndOnAndIsRemembered() throws Exception {
		storeRates();
		ActivityController<CurrencyConvActivity> c = open();
		// The lock is pressed before the drag, so the drag leaves the order unchanged.
		c.get().findViewById(R.id.currency_lock_image_button).performClick();
		drag(c.get().getListView(), 0, 2);
		assertEquals("USD EUR CNY", codes(c.get().getListView(), 3));
		close(c);

		c = open();
		DragSortListView list = (DragSortListView) c.get().getListView();
		ImageButton lock = c.get().findViewById(R.id.currency_lock_image_button);
		// After the reopen the locked state is restored: dragging is off and the lock icon shows.
		assertFalse(list.isDragEnabled());
		assertEquals(R.drawable.icon_lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
		drag(list, 0, 2);
		assertEquals("USD EUR CNY", codes(list, 3));

		// A second press unlocks, and the next drag moves USD to third place.
		lock.performClick();
		assertEquals(R.drawable.icon_unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
		drag(list, 0, 2);
		assertEquals("EUR CNY USD", codes(list, 3));
		close(c);
		// The unlocked state is restored after the next reopen as well.
		assertTrue(((DragSortListView) open().get().getListView()).isDragEnabled());
	}

	@Test
	public void failedRefreshShowsNoResponseAndKeepsTimeAndRates() throws Exception {
		storeRates();
		CurrencyConvActivity a = open().get();
		a.findViewById(R.id.currency_refresh_image_button).performClick();
		String expected = a.getString(R.string.no_response_from_server);
		// The refresh answers asynchronously, so the main looper is idled up to 200 times with 25
		// ms sleeps (about 5 s) until the expected toast shows.
		for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		// After the failed refresh, the stored update time and the row amounts from the file are
		// still shown.
		assertEquals(storedTime, ((TextView) a.findViewById(R.id.currency_last_update_time_textview)).getText().toString());
		assertEquals("$  1", rowText(a.getListView(), 0));
		assertEquals("¥  7.1", rowText(a.getListView(), 2));
	}
}
