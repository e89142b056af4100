package portal;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

/** Test helper for the shop screens: click, wait for the stand-in's answer, the latest popup's views. */
public class Waits {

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
		await(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
	}

	public static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** runs the action, then waits for the next toast and gives its text */
	public static String toastAfter(Runnable action) throws InterruptedException {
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
