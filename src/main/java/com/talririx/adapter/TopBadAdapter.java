/*
 * Shows a ranked list of people with debts, one row per TopBadData entry in array order. Each row
 * shows the rank, name, photo, phone number, ID number, number of cards issued and debt amount.
 * The photo is loaded through the activity's inflateImage.
 */
package com.talririx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.bean.TopBadData;

public class TopBadAdapter extends BaseAdapter {

	private TopBadData[] datas;

	private BaseActivity activity;
	
	public TopBadAdapter(BaseActivity activity, TopBadData[] datas) {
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
		View ret = View.inflate(activity, R.layout.item_topbad, null);
		TopBadData data = datas[position];
		TextView tv1 = (TextView)ret.findViewById(R.id.item_topbad_no);
		TextView tv2 = (TextView)ret.findViewById(R.id.item_topbad_name);
		ImageView img = (ImageView) ret.findViewById(R.id.item_topbad_iv);
		TextView tv3 = (TextView) ret.findViewById(R.id.item_topbad_id);
		activity.inflateImage(data.getImage_url(), img);
		TextView tv4 = (TextView) ret.findViewById(R.id.item_topbad_phone);
		TextView tv5 = (TextView) ret.findViewById(R.id.item_topbad_address);
		TextView tv6 = (TextView) ret.findViewById(R.id.item_topbad_num);
		TextView tv7 = (TextView) ret.findViewById(R.id.item_bad_money);
		// The rank is the position plus one, so the first row reads No.1. The ranking therefore
		// depends entirely on the order of the array passed in.
		tv1.setText("No."+String.valueOf(position+1));
		tv2.setText(data.getName());
		// The name appears twice: once as the row headline and once as a labelled field.
		tv4.setText("姓名: " + data.getName());
		tv5.setText("手机号: " + data.getPhone());
		tv3.setText("身份证: " + data.getIndentify_no());
		tv6.setText("发卡数量: " + data.getCard_num());
		// The debt string is shown as given, with no currency prefix or number formatting.
		tv7.setText(data.getDebt());
		return ret;
	}

}
