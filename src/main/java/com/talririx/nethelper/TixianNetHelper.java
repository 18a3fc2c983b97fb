/*
 * Describes a request to the customer/pay/cash path under Constant.API_URL. The caller's map goes
 * through Utils.generateParamHashMap with the activity, and the reply is modelled as a BaseBean
 * tagged "tixian".
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;
import com.talririx.common.Utils;

import java.util.HashMap;

public class TixianNetHelper extends BaseNetHelper {
	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public TixianNetHelper(BaseActivity activity,
			HashMap<String, String> hashMap) {
		super(activity);
		this.activity = activity;
		this.hashMap = hashMap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + "customer/pay/cash";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Unlike helpers that return their map as is, the stored map is passed through
		// Utils.generateParamHashMap on each call.
		return Utils.generateParamHashMap(hashMap, activity);
	}

	@Override
	public Object getModel() {
		return new BaseBean("tixian");
	}

}
