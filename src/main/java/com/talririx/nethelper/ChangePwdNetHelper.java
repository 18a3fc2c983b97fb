/*
 * Defines one request: Constant.API_URL plus the R.string.forgepwd resource, the caller's map as
 * parameters unchanged, and a BaseBean built with "major" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;

import java.util.HashMap;

public class ChangePwdNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

    public ChangePwdNetHelper(BaseActivity ac, HashMap<String, String> map){
		super(ac);
		this.activity = ac;
		this.hashMap = map;
	}
    
	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.forgepwd);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		// Returns the plain BaseBean type rather than one of its subclasses.
		return new BaseBean("major");
	}

}
