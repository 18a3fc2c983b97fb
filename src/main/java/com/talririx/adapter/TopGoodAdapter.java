/*
 * Shows a ranked list of users by card count, one row per TopGoodData entry in array order. Each
 * row shows the rank, nickname and count. Only the first three rows also show a fixed motto line.
 */
package com.talririx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.bean.TopGoodData;

public class TopGoodAdapter extends BaseAdapter {

	private TopGoodData[] datas;

	private BaseActivity activity;
	
	public TopGoodAdapter(BaseActivity activity, TopGoodData[] datas) {
		this.datas = datas;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return datas.length;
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
		View ret = View.inflate(activity, R.layout.item_topgood, null);
		TextView tv1 = (TextView)ret.findViewById(R.id.item_topgood_rank);
		TextView tv2 = (TextView)ret.findViewById(R.id.item_topgood_name);
		TextView tv3 = (TextView)ret.findViewById(R.id.item_topgood_number);
		TextView tv4 = (TextView)ret.findViewById(R.id.item_topgood_desc);
		LinearLayout ll = (LinearLayout) ret.findViewById(R.id.item_topgood_ll);
		// The motto block starts GONE so rows from the fourth onward take no space for it.
		// Positions 0-2 then turn it back on with their own motto.
		ll.setVisibility(View.GONE);
		// The rank is the position plus one, so the array order alone decides the ranking.
		tv1.setText("No."+String.valueOf(position+1));
		if (position == 0) {
			ll.setVisibility(View.VISIBLE);
			tv4.setText("用户宣言:  视金钱如粪土");
		}else if(position == 1){
			ll.setVisibility(View.VISIBLE);
			tv4.setText("用户宣言:  不差钱儿");
		}else if(position == 2){
			ll.setVisibility(View.VISIBLE);
			tv4.setText("用户宣言:  有钱, 任性");
		}
		tv2.setText(datas[position].getNickname());
		// The card count is passed straight to setText and shown as supplied.
		tv3.setText(datas[position].getCard_count());
		return ret;
	}

}
