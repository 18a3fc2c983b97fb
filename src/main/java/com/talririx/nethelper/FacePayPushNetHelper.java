/*
 * Defines a GET request to a full URL given by the caller, with no parameters and a
 * FacePayPushBean built with "push" as model.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.FacePayPushBean;

import java.util.HashMap;

public class FacePayPushNetHelper extends BaseNetHelper{
	/**
	 * Used unchanged as the whole URL; Constant.API_URL is not prepended.
	 */
	private String url;
	public FacePayPushNetHelper(BaseActivity ac, String url) {
		super(ac);
		this.url = url;
	}

	@Override
	public String initServerUrl() {
		return url;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public Object getModel() {
		return new FacePayPushBean("push");
	}
	
	@Override
	public int getHttpType() {
		return GET;
	}

}
