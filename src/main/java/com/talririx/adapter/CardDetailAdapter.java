/*
 * Renders a card's transaction log, with one row per CardDetailLog entry. Each row shows the time,
 * a title, the amount, and the balance before and after. The log type code picks which label set
 * fills these fields.
 */
package com.talririx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.bean.CardDetailLog;

public class CardDetailAdapter extends BaseAdapter {

	private BaseActivity activity;
	private CardDetailLog[] logs;
	
	public CardDetailAdapter(BaseActivity activity, CardDetailLog[] logs) {
		this.activity = activity;
		this.logs = logs;
	}
	
	@Override
	public int getCount() {
		return logs.length;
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
		CardDetailLog log = logs[position];
		View view = View.inflate(activity,R.layout.adapter_carddetail, null);
		TextView time = (TextView) view.findViewById(R.id.adapter_carddetail_time);
		TextView after = (TextView) view.findViewById(R.id.adapter_carddetail_after);
		TextView before = (TextView) view.findViewById(R.id.adapter_carddetail_before);
		TextView price = (TextView) view.findViewById(R.id.adapter_carddetail_price);
		TextView title = (TextView) view.findViewById(R.id.adapter_carddetail_title);
		// Drops the last three characters of the time, so hh:mm:ss shows as hh:mm. A time shorter
		// than three characters throws.
		time.setText(log.getTime().substring(0, log.getTime().length() - 3));
		//1办卡2充值3消费4退款
		if (log.getLog_type().equals("1")) {
			// Types 1 and 2 share the top-up title and the unsigned amount; only their
			// before/after labels differ.
			before.setText("办卡前: ¥"+log.getPrice_before());
			after.setText("办卡后: ¥"+log.getPrice_after());
			title.setText("充值: ¥ ");
			price.setText(log.getPrice());
		}else if (log.getLog_type().equals("2")){
			before.setText("充值前: ¥"+log.getPrice_before());
			after.setText("充值后: ¥"+log.getPrice_after());
			title.setText("充值: ¥ ");
			price.setText(log.getPrice());
		}else if (log.getLog_type().equals("3")){
			before.setText("付款前: ¥"+log.getPrice_before());
			after.setText("付款后: ¥"+log.getPrice_after());
			title.setText("付款: ¥ ");
			// Only payments (type 3) prefix the amount with a minus sign. An unknown type leaves
			// all four text fields at their layout defaults.
			price.setText("-"+log.getPrice());
		}else if (log.getLog_type().equals("4")){
			before.setText("退款前: ¥"+log.getPrice_before());
			after.setText("退款后: ¥"+log.getPrice_after());
			title.setText("退款: ¥ ");
			price.setText(log.getPrice());
		}
		return view;
	}

}
