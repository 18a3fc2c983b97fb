package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.TopBadBean;
import com.talririx.common.Constant;

import java.util.HashMap;

public class TopBadNetHelper extends BaseNetHelper {
	
	public TopBadNetHelper(BaseActivity activity) {
		super(activity);
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + "tools/rank-laolai";
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public Object getModel() {
		return new TopBadBean("top");
	}
	/**
	 * Overrides the base HTTP type with GET, as the other parameterless helpers here do.
	 */
	@Override
	public int getHttpType() {
		return GET;
	}

}
