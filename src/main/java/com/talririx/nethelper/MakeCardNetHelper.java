/*
 * Defines one request: Constant.API_URL plus the R.string.scan resource, a MakeCardBean built with
 * "major" as the model, and parameters made from the caller's map.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.MakeCardBean;
import com.talririx.common.Constant;
import com.talririx.common.Utils;

import java.util.HashMap;

/*
 * 发卡
 */
public class MakeCardNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public MakeCardNetHelper(BaseActivity activity, HashMap<String, String> map) {
		super(activity);
		this.activity = activity;
		this.hashMap = map;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.scan);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// The stored map goes through Utils.generateParamHashMap with the activity on each call
		// instead of being returned as is.
		return Utils.generateParamHashMap(hashMap, activity);
	}

	@Override
	public Object getModel() {
		return new MakeCardBean("major");
	}

}
