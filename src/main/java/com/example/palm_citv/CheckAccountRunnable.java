/*
 * Asks the Alipay SDK whether an account exists and posts the boolean result to the activity's
 * handler as a what-2 message.
 */
package com.example.palm_citv;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class CheckAccountRunnable implements Runnable {

	final EnsurePayActivity activity;
	
	CheckAccountRunnable(EnsurePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用查询接口，获取查询结果
		boolean isExist = alipay.checkAccountIfExist();
		// 结果
		Message msg = new Message();
		// The value 2 matches the account-check case in EnsurePayHandler, which shows the result
		// in a toast.
		msg.what = 2;
		msg.obj = isExist;
		activity.handler.sendMessage(msg);
	}

}
