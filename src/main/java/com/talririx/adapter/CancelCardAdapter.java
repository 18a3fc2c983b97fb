/*
 * Builds one list row per IndexCardData entry for a list of returned cards. Each row shows the
 * merchant name, the card box number, the refund amount, the creation date as year/month/day and a
 * status label. The list view sizes itself with getCount and asks getView for each visible
 * position. getView reads the constructor's array by index and inflates a new row each time.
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

public class CancelCardAdapter extends BaseAdapter {

	private BaseActivity activity;
	private IndexCardData[] data;
	
	public CancelCardAdapter(BaseActivity activity, IndexCardData[] data) {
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
		// position runs from 0 to getCount() - 1, so it always indexes inside data.
		IndexCardData card = data[position];
		View view = View.inflate(activity,R.layout.adapter_card, null);
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.adapter_card_top);
		// The header colour cycles by position modulo 3: rows 0, 3, 6 are blue, rows 1, 4, 7 are
		// yellow, and rows 2, 5, 8 are grape.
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
		tv3.setText("退款:¥" + card.getRefund_price() + "元");
		TextView tv5 = (TextView) view.findViewById(R.id.adapter_card_date);
		// created_at must be at least 10 characters in a YYYY-MM-DD layout. Characters 0-3, 5-6
		// and 8-9 become YYYY/MM/DD, and a shorter string throws StringIndexOutOfBoundsException.
		String year = card.getCreated_at().substring(0, 4);
		String month = card.getCreated_at().substring(5, 7);
		String day = card.getCreated_at().substring(8, 10);
		tv5.setText(year+"/"+month+"/"+day);
		TextView tv6 = (TextView) view.findViewById(R.id.adapter_card_status);
		// Status codes "0", "1" and "2" map to pending, success and failed labels, and any other
		// code leaves the label empty. equals is called on getStatus(), so a null status throws
		// NullPointerException.
		String status = "";
		if (card.getStatus().equals("0")) {
			status = "审批中";
		}else if (card.getStatus().equals("1")) {
			status = "退卡成功";
		}else if (card.getStatus().equals("2")) {
			status = "失败";
		}
		tv6.setText(status);
		tv6.setVisibility(View.VISIBLE);
		return view;
	}

}
