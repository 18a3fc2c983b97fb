/*
 * Defines one request: Constant.API_URL plus the R.string.card_info resource, the caller's map
 * passed through unchanged, and a CardDetailBean built with "card" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.CardDetailBean;
import com.talririx.common.Constant;

import java.util.HashMap;

public class CardDetailNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public CardDetailNetHelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.card_info);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		// A new bean is made on every call rather than reused.
		return new CardDetailBean("card");
	}

}
