/*
 * Defines one request: Constant.API_URL plus the R.string.order resource, the caller's map as
 * parameters, and an OrderBean built with "major" as model; it also answers false to isShowDialog.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.OrderBean;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 订单
 */
public class OrderNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public OrderNetHelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.order);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new OrderBean("major");
	}

	/**
	 * Overrides the base answer with false for every request made through this helper.
	 */
	@Override
	public boolean isShowDialog() {
		return false;
	}

}
