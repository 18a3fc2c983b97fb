/*
 * Defines a GET request whose full URL comes from the caller, with no Constant.API_URL prefix, no
 * parameters, and a CompanyInfoBean built with "phone" as model.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseFragment;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.CompanyInfoBean;

import java.util.HashMap;

/*
 * 公司信息
 */
public class CompanyInfoNetHelper extends BaseNetHelper {

	private String url;

	public CompanyInfoNetHelper(BaseActivity ac, BaseFragment fragment,
			String url) {
		super(ac, fragment);
		this.url = url;
	}

	@Override
	public String initServerUrl() {
		return url;
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returns null rather than an empty map; any query data has to be in the URL already.
		return null;
	}

	@Override
	public Object getModel() {
		return new CompanyInfoBean("phone");
	}

	@Override
	public int getHttpType() {
		return GET;
	}

}
