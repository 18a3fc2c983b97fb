/*
 * Defines a GET request whose whole URL is the caller's string, with no parameters and a BaseBean
 * built with "test" as model.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;

import java.util.HashMap;

public class TestFacePayNetHelper extends BaseNetHelper{
	
	private String param;
	public TestFacePayNetHelper(BaseActivity ac, String param) {
		super(ac);
		this.param = param;
	}

	@Override
	public String initServerUrl() {
		// The constructor argument is the full URL, returned as is with no prefix.
		return param;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public Object getModel() {
		return new BaseBean("test");
	}

	@Override
	public int getHttpType() {
		return GET;
	}
}
