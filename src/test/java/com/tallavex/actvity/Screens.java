package com.tallavex.actvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import portal.Waits;

/** Test helper for the account screens: type, click, wait for the stand-in's answer. */
class Screens {

	/**
	 * Polls for up to 10 seconds, idling the main looper every 20 ms so posted callbacks run. On
	 * timeout it returns quietly, so the caller's next assertion must catch it.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void type(Activity activity, int id, String text) {
		Waits.shown((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		Waits.click(activity.findViewById(id));
	}

	/** clicks, then waits for the next toast and gives its text */
	static String clickForToast(Activity activity, int id) throws InterruptedException {
		// The count is taken before the click, so a toast left over from an earlier step cannot
		// end the wait.
		int before = ShadowToast.shownToastCount();
		click(activity, id);
		await(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** clicks the view that starts the next screen, checks it is the one expected and opens it */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		click(from, id);
		Intent next = shadowOf(from).getNextStartedActivity();
		// If the click started nothing, next is null and this fails with a NullPointerException,
		// not an assertion.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}
}
