/*
 * Defines one request: Constant.API_URL plus the R.string.collect resource, the caller's map as
 * parameters, and a BaseBean built with "collect" as model. It can be built with or without a
 * fragment.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseFragment;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;

import java.util.HashMap;

public class CollectNetHelper extends BaseNetHelper {

	private HashMap<String, String> hashMap;
	private BaseActivity activity;

	/**
	 * Passes the fragment on to the two-argument super constructor; the fragment itself is not
	 * kept in this class.
	 */
	public CollectNetHelper(BaseActivity activity, BaseFragment fragment,
			HashMap<String, String> map) {
		super(activity, fragment);
		this.hashMap = map;
		this.activity = activity;
	}

	/**
	 * Activity-only form; the URL, parameters and model are the same as with the fragment form.
	 */
	public CollectNetHelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.hashMap = hashmap;
		this.activity = ac;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.collect);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new BaseBean("collect");
	}

}
