package portal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

/** Test helper for the shop screens: click, wait for the stand-in's answer, the latest popup's views. */
public class Waits {

	/**
	 * Waits at most 20 s, idling the main looper every 20 ms. It does not fail on timeout; the
	 * caller's assertions do.
	 */
	public static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** runs an action that sends a request with the progress dialog, then waits for its answer (the dialog gone) */
	public static void answered(Runnable request) throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		request.run();
		// A new dialog must have appeared and closed. Checking isShowing alone would pass at once
		// if the earlier dialog was already closed.
		await(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** taps the view as a person would: it must be shown, with a width and a height */
	public static void click(View view) {
		shown(view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the view once laid out, failing when a person could not see it: not shown, or no width or height */
	public static <T extends View> T shown(T view) {
		// Idles first so pending layout runs; otherwise width and height may still be 0.
		shadowOf(Looper.getMainLooper()).idle();
		// A view without an id is named by toString, since getResourceEntryName cannot resolve
		// NO_ID.
		String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
		assertTrue(name + " is not shown", view.isShown());
		assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
		return view;
	}

	/** the row that the list shows at position, scrolled to when off screen */
	public static View row(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// Tries up to 50 times, 20 ms each, about 1 s in all. The child index is the position
		// minus the first visible position.
		for (int tries = 0; tries < 50 && list.getChildAt(position - list.getFirstVisiblePosition()) == null; tries++) {
			list.setSelection(position);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return shown(list.getChildAt(position - list.getFirstVisiblePosition()));
	}

	/** taps the row that the list shows at position */
	public static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** runs the action, then waits for the next toast and gives its text */
	public static String toastAfter(Runnable action) throws InterruptedException {
		// Counts earlier toasts so that an old toast is not taken for the new one.
		int before = ShadowToast.shownToastCount();
		action.run();
		await(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T inPopup(int id) {
		return (T) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}
}
