// Stand-in for the WeChat SDK's factory. There is no WeChat app here: the API it creates takes
// no request (registerApp and sendReq answer false, so nothing is paid) unless a test first calls
// acceptNextRequest, which lets the next sendReq be taken (answer true), once.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static boolean acceptNext = false;

	/** Test hook: the next sendReq is taken by "WeChat". */
	public static synchronized void acceptNextRequest() {
		acceptNext = true;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			@Override
			public boolean sendReq(PayReq req) {
				synchronized (WXAPIFactory.class) {
					boolean taken = acceptNext;
					acceptNext = false;
					return taken;
				}
			}
		};
	}
}
