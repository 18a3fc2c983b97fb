/*
 * Defines one request: Constant.API_URL plus the R.string.card_order resource, the caller's map as
 * parameters unchanged, and a new CardOrderBean built with "order" as the model.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.CardOrderBean;
import com.talririx.common.Constant;

import java.util.HashMap;

/*
 * 订单id
 */
public class CardOrderNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public CardOrderNetHelper(BaseActivity ac, HashMap<String, String> hashmap) {
		super(ac);
		this.activity = ac;
		// The map reference is kept, not copied, so the caller's later edits reach initParameter.
		this.hashMap = hashmap;
	}

	@Override
	public String initServerUrl() {
		return Constant.API_URL
				+ activity.getResources().getString(R.string.card_order);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new CardOrderBean("order");
	}

}
