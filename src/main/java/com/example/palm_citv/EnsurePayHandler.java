/*
 * Turns messages from the pay and account-check runnables into UI feedback. A what-1 message
 * carries the raw Alipay result string, which PayResult parses so that its status code selects
 * success, pending or failure. A what-2 message carries the account-exists value, which is shown
 * as is.
 */
package com.example.palm_citv;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import pay.PayResult;

class EnsurePayHandler extends Handler {

	final EnsurePayActivity activity;
	
	EnsurePayHandler(EnsurePayActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// msg.obj must be a String here, or the cast throws ClassCastException.
		case 1:
			PayResult payResult = new PayResult((String) msg.obj);

			// 支付宝返回此次支付结果
			String resultInfo = payResult.getResult();

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// On success the activity is finished and a toast is shown with the activity as
				// its context.
				activity.finish();
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
			} else {
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();

				}
			}
			break;
		case 2:
			Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
