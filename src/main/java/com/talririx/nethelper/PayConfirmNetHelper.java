/*
 * Defines one request: Constant.API_URL plus the R.string.confirm resource, a BaseBean built with
 * "confirm" as model, and parameters made from the caller's map.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;
import com.talririx.common.Utils;

import java.util.HashMap;

public class PayConfirmNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;
	
	public PayConfirmNetHelper(BaseActivity ac
			, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL 
			+ activity.getResources().getString(R.string.confirm);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// The caller's map is handed with the activity to Utils.generateParamHashMap on each call
		// rather than returned directly.
		return Utils.generateParamHashMap(hashMap, activity);
	}

	@Override
	public Object getModel() {
		return new BaseBean("confirm");
	}

}
