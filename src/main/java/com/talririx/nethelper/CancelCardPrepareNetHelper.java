/*
 * Defines one request through BaseNetHelper's overrides: Constant.API_URL plus the
 * R.string.refund_ok resource as endpoint, the caller's map as parameters, and a new BaseBean
 * built with "cancel" as model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;

import java.util.HashMap;

public class CancelCardPrepareNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;
	
	public CancelCardPrepareNetHelper(BaseActivity ac
			, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		// Stores the map reference, so later edits by the caller show up in initParameter.
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL 
			+ activity.getResources().getString(R.string.refund_ok);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new BaseBean("cancel");
	}

}
