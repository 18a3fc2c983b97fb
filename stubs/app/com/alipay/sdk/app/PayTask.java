// Stand-in for the Alipay SDK's PayTask (the one call AlipayEngine makes). There is no Alipay
// app or account here: every payment answers "not paid" (resultStatus 6001, cancelled by the
// user) unless a test first calls answerNextPay for the next one.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextStatus;

	public PayTask(Activity activity) {
	}

	/** Test hook: the resultStatus (e.g. "9000" paid) that the next pay answers, once. */
	public static synchronized void answerNextPay(String resultStatus) {
		nextStatus = resultStatus;
	}

	/** Runs off the main thread, like the real call; answers "resultStatus={..};memo={..};result={..}". */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status;
		synchronized (PayTask.class) {
			status = nextStatus != null ? nextStatus : "6001";
			nextStatus = null;
		}
		String memo = "9000".equals(status) ? "" : "用户中途取消";
		return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
	}
}
