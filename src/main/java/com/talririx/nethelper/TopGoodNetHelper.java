/*
 * Requests a caller-chosen path under Constant.API_URL with GET and no parameters, modelling the
 * reply as a TopGoodBean tagged "top".
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.TopGoodBean;
import com.talririx.common.Constant;

import java.util.HashMap;

public class TopGoodNetHelper extends BaseNetHelper {
	
	/**
	 * Appended to Constant.API_URL with no separator added, so a path "a/b" gives API_URL + "a/b".
	 */
	private String url;
	public TopGoodNetHelper(BaseActivity activity,String url) {
		super(activity);
		this.url = url;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + url;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public Object getModel() {
		return new TopGoodBean("top");
	}
	@Override
	public int getHttpType() {
		return GET;
	}

}
