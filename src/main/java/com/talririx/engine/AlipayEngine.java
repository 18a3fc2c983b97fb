/*
 * Builds an order string from the constructor's values and runs the blocking PayTask.pay on a new
 * thread. The raw result is then posted back through a main-looper Handler, where onResult logs it
 * and picks the listener callback. Call setListener before the result arrives, because with no
 * listener set the result is only logged.
 */
package com.talririx.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.lanvevan.android.tools.ykLog;

/**
 * Pays an order with Alipay: the SDK call runs on a background thread, its resultStatus comes
 * back on the main thread as 9000 paid -> onPaySuccess, 8000 paid, still being confirmed ->
 * onPayComplete, anything else (6001 cancelled, 4000 failed, ...) -> onPayFailed.
 */
public class AlipayEngine {

	/**
	 * For each pay attempt, at most one of these is called, always on the main thread.
	 */
	public interface iOnPayedListener {
		void onPaySuccess();

		void onPayFailed();

		void onPayComplete();
	}

	private Activity activity;
	private String subject, body, price, orderNo;
	private iOnPayedListener listener;

	public AlipayEngine(Activity activity, String subject, String body, String price,
			String orderNo) {
		this.activity = activity;
		this.subject = subject;
		this.body = body;
		this.price = price;
		this.orderNo = orderNo;
	}

	public void setListener(iOnPayedListener listener) {
		this.listener = listener;
	}

	public void pay() {
		// For orderNo "A1", subject "Tea", body "Card" and price "9.9" this gives
		// out_trade_no="A1"&subject="Tea"&body="Card"&total_fee="9.9".
		final String orderInfo = "out_trade_no=\"" + orderNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
		// The Handler is bound to the main looper, so the callbacks run there whichever thread
		// called pay.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until the Alipay flow ends, which is why it runs on this
				// thread; true asks the SDK to show its loading indicator.
				final String result = new PayTask(activity).pay(orderInfo, true);
				main.post(new Runnable() {
					@Override
					public void run() {
						onResult(result);
					}
				});
			}
		}).start();
	}

	private void onResult(String result) {
		ykLog.d("alipay", "result = " + result);
		String status = resultStatus(result);
		// Parsing and logging come before this check, so a result is logged even without a
		// listener.
		if (listener == null) {
			return;
		}
		if ("9000".equals(status)) {
			listener.onPaySuccess();
		} else if ("8000".equals(status)) {
			listener.onPayComplete();
		} else {
			listener.onPayFailed();
		}
	}

	/** The value in "resultStatus={9000};memo={...};result={...}" */
	private static String resultStatus(String result) {
		if (result == null) {
			return null;
		}
		// For "resultStatus={6001};memo={};result={}" the first of the three parts gives "6001",
		// which onResult routes to onPayFailed.
		for (String part : result.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				return part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
		// A result without a well-formed resultStatus part gives null, and onResult treats that as
		// a failure.
		return null;
	}
}
