/*
 * Defines one request: Constant.API_URL plus the R.string.dorefund resource, the caller's map as
 * parameters unchanged, and a DoRefundBean built with "refund" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.DoRefundBean;
import com.talririx.common.Constant;

import java.util.HashMap;

public class DoCancelCardNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;
	
	public DoCancelCardNetHelper(BaseActivity ac
			, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		// Stores the caller's map reference, so later edits to it are what initParameter returns.
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL 
			+ activity.getResources().getString(R.string.dorefund);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new DoRefundBean("refund");
	}

}
