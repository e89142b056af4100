/*
 * Drives the app from the manifest's launcher screen through the guide pages, the next two screens
 * and a set of tabs, under Robolectric with native graphics, printing each screen's visible texts
 * and saving a PNG of it. start() chains four helpers: open builds an activity from an intent,
 * next polls that activity's shadow for the intent it launched, tap sends a down/up pair at a
 * view's centre, and show draws and logs the screen. open, tap and show each run settle, so the
 * main looper and background work move on before anything is read. The shots counter is shared by
 * all show calls, so the files sort in visit order.
 */
package com.example.palm_citv;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.palm_city.R;

import portal.PortalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test): the host's part of a start. Starts the server
 * stand-in, launches the manifest's launcher with the app's own Application, walks the guide to
 * the home screen, through its tabs and the Home tab's own tabs, and for each screen prints its visible texts and writes
 * a screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	/**
	 * Relative to the working directory; show creates it on first use with mkdirs.
	 */
	private final File screens = new File("target/screens");
	/**
	 * Pre-incremented in show, so the first file is numbered 01.
	 */
	private int shots;

	@Test
	public void start() throws Exception {
		// Started before any activity is built; only its return value is printed.
		System.out.println("server stand-in at " + PortalServer.start());
		Context context = RuntimeEnvironment.getApplication();
		// The launcher activity is resolved from the manifest; open reads its component, so a
		// package without a launcher would fail there on a null intent.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity guide = open(launch);
		// The cast assumes the first screen holds a ViewPager with this id.
		ViewPager pager = (ViewPager) guide.findViewById(R.id.main_viewpager);
		// One screenshot per guide page; page is zero-based, so the names run guide-1 to guide-N.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			show(guide, "guide-" + (page + 1));
		}
		// The tap lands on the last page shown, and the screen it starts is then picked up by
		// next.
		tap(pager);
		Activity welcome = open(next(guide));
		show(welcome, "welcome");
		Activity home = open(next(welcome));
		show(home, "home");
		// Each id is tapped in turn on the same home activity, and the shot is named by the id's
		// resource entry name, for example stroll.
		for (int tab : new int[] { R.id.stroll, R.id.life, R.id.mine, R.id.firstpager, R.id.shouye_huodong, R.id.shouye_fjpeople,
				R.id.shouye_redian }) {
			tap(home.findViewById(tab));
			show(home, home.getResources().getResourceEntryName(tab));
		}
	}

	/**
	 * Loads the class named in the intent and narrows it with asSubclass, so a non-Activity name
	 * throws ClassCastException; setup() runs create through resume before settle.
	 */
	private Activity open(Intent intent) throws Exception {
		System.out.println("\n== start " + intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
		settle();
		return activity;
	}

	/** the screen the activity has started, waiting for it (bounded) */
	private Intent next(Activity activity) throws InterruptedException {
		// Wall-clock deadline of 20000 ms; each round sleeps 50 ms and idles the main looper so
		// posted work can start the screen. getNextStartedActivity consumes the intent it returns.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new IllegalStateException(activity.getClass().getName() + " started no screen");
	}

	/** a finger's tap at the middle of the view */
	private static void tap(View view) throws InterruptedException {
		// Location in the window is used because the events go to the root view. Example: a view
		// at (100, 200) sized 80 by 40 is tapped at (140, 220).
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		View root = view.getRootView();
		// Both events share one down time; the up comes 50 ms later with meta state 0, which the
		// view reads as a click.
		root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	/** lets the clock go on and network answers arrive for a while (1.5 s) */
	private static void settle() throws InterruptedException {
		// 30 rounds of 50 ms give 1.5 s of real sleep for background threads and 1.5 s of looper
		// clock for delayed posts.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	private void show(Activity activity, String name) throws Exception {
		settle();
		View root = activity.getWindow().getDecorView();
		System.out.println("-- " + name + " (" + activity.getClass().getSimpleName() + ")");
		printTexts(root);
		screens.mkdirs();
		// The bitmap takes the decor view's measured size; with w360dp-h640dp at xhdpi (2x) that
		// is about 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Example: the third shot, named welcome, is written as 03-welcome.png.
		File file = new File(screens, String.format("%02d-%s.png", ++shots, name));
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screenshot " + file.getPath());
	}

	private static void printTexts(View view) {
		// Views that are hidden or wholly off screen are skipped along with their whole subtree.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out; buttons and edit fields are TextViews too and are printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		// Depth-first, in child order, so texts print roughly top to bottom as laid out.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
