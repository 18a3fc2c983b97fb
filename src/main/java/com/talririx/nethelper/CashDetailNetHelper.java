/*
 * Defines the request to customer/my/cash under Constant.API_URL, which takes no parameters from
 * the caller and reads its result into a CashDetailBean built with "cash".
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.CashDetailBean;
import com.talririx.common.Constant;
import com.talririx.common.Utils;

import java.util.HashMap;

/**
 * 现金收益
 * 
 */
public class CashDetailNetHelper extends BaseNetHelper {
	private BaseActivity activity;

	public CashDetailNetHelper(BaseActivity ac) {
		super(ac);
		this.activity = ac;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + "customer/my/cash";
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Starts from a new empty map on each call, so whatever Utils.generateParamHashMap adds
		// using the activity is all that is sent.
		return Utils.generateParamHashMap(new HashMap<String, String>(), activity);
	}

	@Override
	public Object getModel() {
		return new CashDetailBean("cash");
	}

}
