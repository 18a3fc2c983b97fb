/*
 * Defines one request: Constant.API_URL plus the R.string.register resource, the caller's map as
 * parameters unchanged, and a RegisterBean built with "register" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.RegisterBean;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 注册
 */
public class RegisterNetHelper extends BaseNetHelper {

    private BaseActivity activity;
	private HashMap<String, String> hashMap;

    public RegisterNetHelper(BaseActivity ac, HashMap<String, String> map){
		super(ac);
		this.activity = ac;
		// Keeps the caller's map reference, so later edits to it reach initParameter.
		this.hashMap = map;
	}
    
	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.register);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new RegisterBean("register");
	}

}
