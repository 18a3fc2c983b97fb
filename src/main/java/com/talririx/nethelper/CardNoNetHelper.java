/*
 * Defines the card-no request: a fixed path under Constant.API_URL, the caller's map as parameters
 * and a CardNoBean built with "no" as model.
 */
package com.talririx.nethelper;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.CardNoBean;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 绑定库与发卡结果
 */
public class CardNoNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public CardNoNetHelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		// The path is a literal rather than a string resource, so building the URL does not touch
		// the activity's resources.
		return Constant.API_URL + "customer/card/card-no";
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new CardNoBean("no");
	}

}
