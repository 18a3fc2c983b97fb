/*
 * Builds one row per IndexCardData for a card list. It uses the same adapter_card layout and
 * colouring as the refund list, but shows the card's total balance and no status. Each getView
 * call inflates a fresh row and fills it from the constructor's array at that position.
 */
package com.talririx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.bean.IndexCardData;

public class CardAdapter extends BaseAdapter {

	private BaseActivity activity;
	private IndexCardData[] data;
	
	public CardAdapter(BaseActivity activity, IndexCardData[] data) {
		this.activity = activity;
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		IndexCardData card = data[position];
		View view = View.inflate(activity,R.layout.adapter_card, null);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.adapter_card_top);
		// Header colour by position modulo 3: for example, position 4 gives 1 (yellow) and
		// position 5 gives 2 (grape).
		if (position % 3 == 0) {
			layout.setBackgroundResource(R.drawable.shape_round2corners_blue);
		}else if (position % 3 == 1) {
			layout.setBackgroundResource(R.drawable.shape_round2corners_yellow);
		}else {
			layout.setBackgroundResource(R.drawable.shape_round2corners_grape);
		}
		TextView tv1 = (TextView) view.findViewById(R.id.adapter_card_merchantname);
		tv1.setText(card.getMerchant_name());
		TextView tv2 = (TextView) view.findViewById(R.id.adapter_card_id);
		tv2.setText("No:"+ card.getCardbox_no());
		TextView tv3 = (TextView) view.findViewById(R.id.adapter_card_balance);
		// The balance comes from getTotal_price, where the refund list uses getRefund_price in the
		// same field.
		tv3.setText("余额:¥"+card.getTotal_price()+"元");
		TextView tv5 = (TextView) view.findViewById(R.id.adapter_card_date);
		// Slices created_at as YYYY-MM-DD into YYYY/MM/DD, so a value shorter than 10 characters
		// throws.
		String year = card.getCreated_at().substring(0, 4);
		String month = card.getCreated_at().substring(5, 7);
		String day = card.getCreated_at().substring(8, 10);
		tv5.setText(year+"/"+month+"/"+day);
		TextView tv6 = (TextView) view.findViewById(R.id.adapter_card_distance);
		
		return view;
	}

}
