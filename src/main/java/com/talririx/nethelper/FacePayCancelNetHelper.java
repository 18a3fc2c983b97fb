/*
 * Defines a GET request to a full URL given by the caller, with no parameters and a BaseBean built
 * with "cancel" as model.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;

import java.util.HashMap;

public class FacePayCancelNetHelper extends BaseNetHelper{
	private String url;
	public FacePayCancelNetHelper(BaseActivity ac, String url) {
		super(ac);
		this.url = url;
	}

	@Override
	public String initServerUrl() {
		return url;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Null rather than an empty map; what the request carries has to be in the URL already.
		return null;
	}

	@Override
	public Object getModel() {
		return new BaseBean("cancel");
	}
	
	@Override
	public int getHttpType() {
		return GET;
	}
}
