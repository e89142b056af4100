/*
 * Robolectric tests of PrizeDialog, which is built from a JSON answer holding a code and a msg and
 * shown over a plain started Activity. They check how a code chooses the title, content text and
 * button visibility, and that the not-logged-in code sends the user to login.
 */
package app.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.palm_city.R;
import com.tallavex.actvity.LoginActivity;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class PrizeDialogTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private PrizeDialog show(String answer) {
		PrizeDialog dialog = new PrizeDialog(activity, R.style.custom_dialog, answer);
		dialog.show();
		return dialog;
	}

	private static String text(PrizeDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	// 没有活动、次数用完：只显示“很遗憾”和原因，不能领奖也不能继续摇
	@Test
	public void noActivityAndNoChancesShowTheirReasonWithoutButtons() {
		for (String[] answer : new String[][] { { "-3", "暂无活动" }, { "-4", "今天的次数已用完" } }) {
			// msg is "x" in both answers, so the reason the test expects in the content view must
			// come from the code, -3 or -4, and not from msg.
			PrizeDialog dialog = show("{\"code\":\"" + answer[0] + "\",\"msg\":\"x\"}");
			assertEquals("很遗憾", text(dialog, R.id.dialog_title));
			assertEquals(answer[1], text(dialog, R.id.content));
			assertEquals(View.GONE, dialog.findViewById(R.id.get_award).getVisibility());
			assertEquals(View.GONE, dialog.findViewById(R.id.continue_btn).getVisibility());
			Waits.click(dialog.findViewById(R.id.close));
			assertTrue(!dialog.isShowing());
		}
	}

	@Test
	public void notLoggedInOpensLoginAndClosesTheScreen() {
		// Code -99 should start LoginActivity and finish the host activity itself, not only close
		// the dialog.
		show("{\"code\":\"-99\",\"msg\":\"请先登录\"}");
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
