package com.talririx.engine;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands an order that the server prepaid with WeChat (its prepay reply) to the WeChat app;
 * tells the user when WeChat cannot take it.
 */
public class WxpayEngine {
	private Activity activity;

	public WxpayEngine(Activity activity) {
		this.activity = activity;
	}

	public void pay(String appId, String nonceStr, String packageValue, String partnerId,
			String prepayId, String sign, String timeStamp) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
		// The app id is registered before sendReq so WeChat accepts the request.
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		// False when WeChat cannot take the request; the outcome of the payment itself never comes
		// back through this method.
		if (!api.sendReq(req)) {
			Toast.makeText(activity, "无法打开微信支付，请确认已安装微信", Toast.LENGTH_SHORT).show();
		}
	}
}
