// Stand-in for the WeChat SDK's API handle (the members the app calls); see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	/** Registers the app id with WeChat; false when WeChat is not there. */
	boolean registerApp(String appId);

	/** Hands the request to the WeChat app; false when it cannot take it. */
	boolean sendReq(PayReq req);
}
