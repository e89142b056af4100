/*
 * Robolectric test of EnsurePayActivity fed by a real checkout submission, with PayTask steered
 * through answerNextWith and read through lastPayInfo. It checks the three amounts shown, the
 * toast from the check run at start, and the toast and finishing for the default answer, then 8000
 * and 9000.
 */
package com.example.palm_citv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static portal.Waits.await;
import static portal.Waits.click;
import static portal.Waits.toastAfter;

import com.alipay.sdk.app.PayTask;
import com.example.palm_city.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnsurePayActivityTest {

	@Test
	public void showsTheTotalsAndWhatAlipayAnswers() throws Exception {
		portal.SignedIn.asFirstUser(MyApplication.instance);
		// 上一次结算的订单没付，这次只付这次结算的
		CheckstandActivityTest.submit(CheckstandActivityTest.cartCheckout());
		// A second checkout of the same cart; its payment screen should show 89.00 goods plus 8.00
		// freight, 97.00, without the earlier unpaid order.
		CheckstandActivity checkout = Robolectric.buildActivity(CheckstandActivity.class).setup().get();
		await(() -> CheckstandActivity.shopGroups.size() == 2);
		EnsurePayActivity activity = Robolectric.buildActivity(EnsurePayActivity.class, CheckstandActivityTest.submit(checkout)).setup().get();
		assertEquals("￥89.00", CheckstandActivityTest.text(activity, R.id.goodsmoney));
		assertEquals("￥8.00", CheckstandActivityTest.text(activity, R.id.deliveryfee));
		assertEquals("￥97.00", CheckstandActivityTest.text(activity, R.id.paymoney));
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("检查结果为：false", ShadowToast.getTextOfLatestToast());

		// 支付宝的替身默认不付款
		assertEquals("支付失败", toastAfter(() -> click(activity, R.id.ensurepay)));
		// The order string handed to PayTask should end with the 97.00 total.
		assertTrue(PayTask.lastPayInfo().endsWith("total_fee=\"97.00\""));
		PayTask.answerNextWith("8000");
		// 8000 should keep the screen open; 9000 should finish it.
		assertEquals("支付结果确认中", toastAfter(() -> click(activity, R.id.ensurepay)));
		assertFalse(activity.isFinishing());
		PayTask.answerNextWith("9000");
		assertEquals("支付成功", toastAfter(() -> click(activity, R.id.ensurepay)));
		assertTrue(activity.isFinishing());
	}
}
