/*
 * Submits the given order string to Alipay through PayTask and forwards the returned result string
 * to the activity's handler as a what-1 message.
 */
package com.example.palm_citv;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

	final EnsurePayActivity activity;
	private final String payInfo;
	PayRunnable(EnsurePayActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}
	
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口
		String result = alipay.pay(payInfo);
		Message msg = new Message();
		// The value 1 selects the case in EnsurePayHandler that parses the string with PayResult.
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
