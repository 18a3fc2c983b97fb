/*
 * Defines the cardbox-no request: a fixed path under Constant.API_URL, the caller's map as
 * parameters and a CardboxNoBean built with "cardbox" as model.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.CardboxNoBean;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 库编号
 */
public class CardboxNoNethelper extends BaseNetHelper {

	private HashMap<String, String> hashMap;

	/**
	 * Keeps no activity of its own, as the URL needs no resource lookup; the activity goes only to
	 * the super constructor.
	 */
	public CardboxNoNethelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL + "customer/card/cardbox-no";
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new CardboxNoBean("cardbox");
	}

}
