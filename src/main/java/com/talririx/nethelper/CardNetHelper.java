/*
 * Defines the request whose result is read into an IndexCard built with "major": Constant.API_URL
 * plus the R.string.index resource, with the caller's map as parameters.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseFragment;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.IndexCard;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 主页nethelper
 */
public class CardNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	/**
	 * Takes a fragment as well and passes it with the activity to the two-argument super
	 * constructor; only the activity is kept here, for the resource lookup in initServerUrl.
	 */
	public CardNetHelper(BaseActivity activity, BaseFragment fragment,
			HashMap<String, String> map) {
		super(activity, fragment);
		this.hashMap = map;
		this.activity = activity;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.index);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {

		return new IndexCard("major");
	}

}
