/*
 * Fetches user info from Constant.API_URL plus the R.string.info path, sending the caller's map
 * unchanged and modelling the reply as a UserInfoBean tagged "info". It can be built for an
 * activity alone or for an activity plus a fragment, which then also goes to the base constructor.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseFragment;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.UserInfoBean;
import com.talririx.common.Constant;

import java.util.HashMap;

public class UserInfoNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	/**
	 * Stays null when the activity-only constructor is used.
	 */
	private BaseFragment fragment;
	private HashMap<String, String> hashMap;

	public UserInfoNetHelper(BaseActivity activity, BaseFragment fragment,
			HashMap<String, String> hashMap) {
		super(activity, fragment);
		this.activity = activity;
		this.fragment = fragment;
		this.hashMap = hashMap;
	}

	/**
	 * Activity-only form: the base constructor receives just the activity and fragment remains
	 * null.
	 */
	public UserInfoNetHelper(BaseActivity activity,
			HashMap<String, String> hashMap) {
		super(activity);
		this.activity = activity;
		this.hashMap = hashMap;
	}

	@Override
	public String initServerUrl() {
		// Always resolved through the activity, so the activity must be non-null in both
		// constructors, even when a fragment is given.
		return Constant.API_URL
				+ activity.getResources().getString(R.string.info);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new UserInfoBean("info");
	}

}
