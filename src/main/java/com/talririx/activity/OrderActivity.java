/*
 * Lists the user's orders and opens the payment page for one of them. process requests the list
 * with the stored token. A "major" response with error code "0" keeps the OrderBean and binds its
 * data array to the list. onClick reads an Integer index from the clicked view's tag, so any view
 * that uses this activity as its listener must carry that tag. It passes that order's id, number,
 * price and card as separate extras, which lead OrderPayActivity into its second branch.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.talririx.R;
import com.talririx.adapter.OrderAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.OrderBean;
import com.talririx.bean.OrderData;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.OrderNetHelper;

import java.util.HashMap;

public class OrderActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView lv;
	private OrderBean bean;
	/**
	 * Index of the most recently clicked order, taken from the view's tag.
	 */
	private int currentIndex;
	
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "我的订单");
		lv = (ListView) findViewById(R.id.order_lv);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_order;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", UserHelper.getInstance(this).getToken());
		// The sign covers only the token entry, so it is put in after the token.
		map.put("sign", Utils.generateSign(map));
		requestNetData(new OrderNetHelper(this, map));
	}

	@Override
	protected void onSuccessResponse(BaseBean bean1) {
		if(Utils.isNotNull(bean1.getActionCode())) {
			if(bean1.getActionCode().equals("major")) {
				bean = (OrderBean) bean1;
				// On a non-zero error code the list is left without an adapter.
				if(bean.getError_code().equals("0")) {
					OrderAdapter adapter = new OrderAdapter(this, bean.getData());
					lv.setAdapter(adapter);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		currentIndex = (Integer) v.getTag();
		OrderData data = bean.getData()[currentIndex];
		Intent intent = new Intent(this, OrderPayActivity.class);
		intent.putExtra("order_id", data.getOrder_id());
		intent.putExtra("order_no", data.getOrder_no());
		// The price string is parsed here so that OrderPayActivity can read it with
		// getDoubleExtra; a non-numeric price throws NumberFormatException.
		intent.putExtra("total", Double.parseDouble(bean.getData()[currentIndex].getPrice()));
		intent.putExtra("card", bean.getData()[currentIndex].getCard());
		startActivity(intent);
	}

}
