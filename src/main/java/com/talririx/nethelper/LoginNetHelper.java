/*
 * Defines one request: Constant.API_URL plus the R.string.login resource, the caller's map as
 * parameters unchanged, and a LoginBean built with "major" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.LoginBean;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 登陆nethelper
 */
public class LoginNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public LoginNetHelper(BaseActivity activity, HashMap<String, String> map) {
		super(activity);
		this.activity = activity;
		// Keeps the caller's map itself, so later edits by the caller reach initParameter.
		this.hashMap = map;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.login);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new LoginBean("major");
	}

}
