/*
 * Walks one first run from the launcher to the calculator and saves a screenshot at each stop.
 * Each step starts the activity named by the intent the previous one started, then presses a
 * button on the latest dialog. After each action the main looper is idled, so posted work has run
 * before a frame is drawn. The fields hold the output folder, a counter that numbers files in the
 * order they are taken, and the list of written paths that is printed at the end.
 */
package velvazo.helloworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * Runs the program as Android would start it, as a new user: from the launcher activity through
 * the privacy and permission dialogs and the guide to the main calculator, writing a screenshot of
 * each screen reached to target/screens. Not a test of the suite: run it with
 * {@code mvn -q test -Dtest=RunProgram}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunProgram {
	/**
	 * The application Robolectric built for this test, used both to look up the launch intent and
	 * to grant permissions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The path is relative to the working directory, so under Maven it lands inside the project's
	 * target folder.
	 */
	private final File dir = new File(System.getProperty("user.dir"), "target/screens");
	private final StringBuilder written = new StringBuilder();
	private int shots;

	@Test
	public void run() throws Exception {
		// listFiles returns null when the folder does not exist yet, so the loop falls back to an
		// empty array; old screenshots are cleared so the folder holds only this run.
		File[] old = dir.listFiles();
		for (File file : old == null ? new File[0] : old) {
			file.delete();
		}
		// Starts from whatever activity the manifest marks as launcher, not from a named class, so
		// the run follows the real entry point.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launcher);
		screenshot(splash, "splash-privacy");
		press(AlertDialog.BUTTON_POSITIVE); // I agree
		screenshot(splash, "splash-permissions");
		press(AlertDialog.BUTTON_POSITIVE); // OK: the system asks for the permissions
		// Robolectric shows no system permission prompt and only records the request, so the test
		// answers it: it grants every permission asked and calls the activity's callback with
		// matching results.
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		shadowOf(app).grantPermissions(request.requestedPermissions);
		// The results array must be as long as the requested permissions, with one
		// PERMISSION_GRANTED per name.
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

		Activity guide = start(shadowOf(splash).getNextStartedActivity());
		screenshot(guide, "guide-first-page");
		ViewPager pager = guide.findViewById(R.id.guide_viewpager);
		// Starts at page 1 because the pager opens on page 0, and it reads getCount on every pass,
		// so pages the adapter adds while the pager moves are also visited.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page); // slides to the page, as a swipe does
			// Advances the paused main looper clock by one second, so the page slide and any
			// delayed posts finish before the next move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		screenshot(guide, "guide-last-page");
		guide.findViewById(R.id.guide_btn).performClick();

		// The cast gives direct access to the calculator's key and text fields.
		HelloWorldActivity main = (HelloWorldActivity) start(shadowOf(guide).getNextStartedActivity());
		screenshot(main, "main-introduce");
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // the first-run introduction, closed with Back
		idle();
		for (View key : new View[] {main.button11, main.button20, main.button12, main.button30}) {
			key.performClick(); // 1 + 2 =
		}
		idle();
		screenshot(main, "main");
		assertEquals("1+2=3\n", main.text.getText().toString());
		System.out.println("Screens reached:" + written);
	}

	/**
	 * Runs every task already due on the main looper without moving its clock; delayed tasks stay
	 * queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		System.out.println("Starting " + intent);
		Class<? extends Activity> type =
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * which is one of the AlertDialog.BUTTON_ constants, and it always acts on the most recently
	 * created dialog.
	 */
	private static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	// The activity's window, with a showing dialog's window dimmed over it, centred as Android does.
	private void screenshot(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The qualifiers give a 1080 by 1920 pixel display (360 and 640 dp at xxhdpi's factor of
		// three); the bitmap takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		// The latest dialog may already have been dismissed, and isShowing keeps a closed dialog
		// out of the picture.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			// An alpha of 150 out of 255 darkens the screen by about 59 percent before the dialog
			// is drawn on top.
			canvas.drawColor(Color.argb(150, 0, 0, 0));
			// Moves the origin so the dialog window is centred; for example, a 1080-wide screen
			// and a 900-wide dialog give a horizontal offset of 90.
			canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		dir.mkdirs();
		// The pre-increment numbers the files 01, 02 and so on in the order they are taken, so a
		// name-sorted listing follows the flow.
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect here.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file);
		written.append("\n  ").append(file);
	}
}
