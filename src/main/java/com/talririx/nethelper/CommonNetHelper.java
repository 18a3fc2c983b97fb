/*
 * Defines one request: Constant.API_URL plus the R.string.collection resource, the caller's map as
 * parameters unchanged, and an IndexCard built with "major" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.IndexCard;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 收款
 */
public class CommonNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public CommonNetHelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.collection);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		// Same model type and argument as CardNetHelper and CancelCardNetHelper.
		return new IndexCard("major");
	}

}
