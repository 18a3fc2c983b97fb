/*
 * Performs a parameterless GET on a full URL given by the caller and models the reply as a WxBean
 * tagged "wx".
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.WxBean;

import java.util.HashMap;

public class WXNetHelper extends BaseNetHelper {
	private String url;

	
	public WXNetHelper(BaseActivity activity,String url) {
		super(activity);
		this.url=url;
	}

	@Override
	public String initServerUrl() {
		// No API_URL prefix; because initParameter returns null, the url must already hold any
		// query string.
		return url;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public Object getModel() {
		return new WxBean("wx");
	}
	@Override
	public int getHttpType() {
		return GET;
	}
}
