/*
 * Walks the feedback screen, opened from settings, through its checks in order. With no type
 * chosen it gives one message and with no content another, while a complete form is thanked and
 * closes the screen. The type choices come from a dialog list with four rows, read after the
 * screen's loading dialog has gone.
 */
package com.tallavex.actvity;

import static com.tallavex.actvity.Screens.await;
import static com.tallavex.actvity.Screens.clickForToast;
import static com.tallavex.actvity.Screens.open;
import static com.tallavex.actvity.Screens.text;
import static com.tallavex.actvity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.ListView;

import com.example.palm_city.R;

import portal.Waits;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void sendsFeedbackOfATypeFromTheServersList() throws Exception {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		FeedBackActivity activity = open(settings, R.id.feedback, FeedBackActivity.class);
		// The screen shows a dialog while it fetches the types. Waiting until the latest dialog
		// exists and is no longer showing means the list has arrived, so tapping type afterwards
		// finds the choices.
		await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请选择反馈类型", clickForToast(activity, R.id.ensure));

		Screens.click(activity, R.id.type);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView types = dialog.findViewById(R.id.type_listview);
		assertEquals(4, types.getAdapter().getCount());
		// Row index 1 is the second type. After the dialog's cancel button closes it, the type
		// field shows that row's label, so closing this way keeps the tick.
		Waits.click(Waits.row(types, 1).findViewById(R.id.checkbox));
		Waits.click(dialog.findViewById(R.id.dialog_cancle));
		assertEquals("程序错误", text(activity, R.id.type));
		assertEquals("请输入反馈内容", clickForToast(activity, R.id.ensure));

		type(activity, R.id.feedback_content, "希望增加夜间模式");
		type(activity, R.id.feedback_phone, "13800000001");
		assertEquals("感谢您的反馈", clickForToast(activity, R.id.ensure));
		assertTrue(activity.isFinishing());
	}
}
