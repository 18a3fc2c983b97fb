/*
 * Defines one request: Constant.API_URL plus the R.string.test_pay_ok resource, the caller's map
 * as parameters unchanged, and a BaseBean built with "pay" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;

import java.util.HashMap;

public class TestPayOkNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;
	
	public TestPayOkNetHelper(BaseActivity ac
			, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		// Stores the caller's map reference, so later edits to it are what initParameter returns.
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL 
			+ activity.getResources().getString(R.string.test_pay_ok);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new BaseBean("pay");
	}

}
