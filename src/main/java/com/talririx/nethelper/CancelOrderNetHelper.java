/*
 * Defines the order-cancel request: a fixed path under Constant.API_URL, a BaseBean built with
 * "cancel" as model, and parameters produced from the caller's map.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;
import com.talririx.common.Utils;

import java.util.HashMap;

/*
 * 注销订单
 */
public class CancelOrderNetHelper extends BaseNetHelper {
	
	private HashMap<String, String> hashMap;
	private BaseActivity activity;

	public CancelOrderNetHelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.hashMap = hashmap;
		this.activity = ac;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + "customer/card/order-cancel";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Unlike the helpers that return their map as is, this one sends it through
		// Utils.generateParamHashMap together with the activity on every call.
		return Utils.generateParamHashMap(hashMap, activity);
	}

	@Override
	public Object getModel() {
		return new BaseBean("cancel");
	}

}
