/*
 * Issues a parameterless GET to a full URL the caller supplies, with an UpdateBean tagged "update"
 * as the model.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.UpdateBean;

import java.util.HashMap;

public class UpdateNetHelper extends BaseNetHelper {
	
	private String url;

	public UpdateNetHelper(BaseActivity activity, String url) {
		super(activity);
		this.url = url;
	}

	@Override
	public String initServerUrl() {
		// No Constant.API_URL prefix is added, so callers must pass a complete address.
		return url;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}
	@Override
	public int getHttpType() {
		return GET;
	}

	@Override
	public Object getModel() {
		return new UpdateBean("update");
	}

	
}
