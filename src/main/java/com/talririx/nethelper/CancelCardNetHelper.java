/*
 * Defines one request through BaseNetHelper's overrides: the endpoint is Constant.API_URL plus the
 * R.string.refund resource, the parameters are the caller's map as given, and each getModel call
 * builds a new IndexCard with "major".
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.IndexCard;
import com.talririx.common.Constant;

import java.util.HashMap;

public class CancelCardNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;
	
	public CancelCardNetHelper(BaseActivity ac
			, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		// Keeps the caller's map itself, not a copy, so edits the caller makes later are what
		// initParameter returns.
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL 
			+ activity.getResources().getString(R.string.refund);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new IndexCard("major");
	}

}
