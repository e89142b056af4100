package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's mobile payment SDK (com.alipay.sdk.app.PayTask), a billing service that
 * can't be had here. No money moves: pay() answers in Alipay's result form
 * resultStatus={..};memo={..};result={..} with status 6001 (the payer left the cashier, the order
 * stays unpaid), unless a test's own call answerNextWith(..) set another status for the next pay().
 * checkAccountIfExist() answers false: there is no Alipay account on this device. lastPayInfo() gives
 * the order that the last pay() was asked to bill, as Alipay's cashier would show it to the payer.
 */
public class PayTask {

	private static String nextStatus;
	private static volatile String lastPayInfo;

	public PayTask(Activity activity) {
	}

	/** for a test only: the resultStatus the next pay() answers ("9000" paid, "8000" being confirmed, ...) */
	public static synchronized void answerNextWith(String resultStatus) {
		nextStatus = resultStatus;
	}

	private static synchronized String takeStatus() {
		String status = nextStatus == null ? "6001" : nextStatus;
		nextStatus = null;
		return status;
	}

	/** for a test only: the payInfo (out_trade_no, subject, total_fee) of the last pay() */
	public static String lastPayInfo() {
		return lastPayInfo;
	}

	public String pay(String payInfo) {
		lastPayInfo = payInfo;
		String status = takeStatus();
		String memo = "6001".equals(status) ? "用户中途取消" : "";
		return "resultStatus={" + status + "};memo={" + memo + "};result={"
				+ ("9000".equals(status) ? payInfo + "&success=\"true\"" : "") + "}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
