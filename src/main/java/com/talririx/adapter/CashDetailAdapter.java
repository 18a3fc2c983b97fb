/*
 * Shows refund and withdrawal records together in one list. Every row inflates the same layout and
 * switches the meaning, colour and visibility of its text fields by data_type. tv2, tv3 and tv4
 * therefore carry different content depending on the row type.
 */
package com.talririx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.bean.CashDetailData;

public class CashDetailAdapter extends BaseAdapter {

	private CashDetailData[] datas;
	private BaseActivity activity;
	
	public CashDetailAdapter(CashDetailData[] datas, BaseActivity activity) {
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
		// A new view is inflated per row, so colours and visibility set for one record type never
		// carry into another row.
		View ret = View.inflate(activity, R.layout.adapter_cashdetail, null);
		//data_type : 0是退款记录 1是提现记录
		CashDetailData data = datas[position];
		TextView tv1 = (TextView) ret.findViewById(R.id.adapter_cashdetail_1);
		TextView tv2 = (TextView) ret.findViewById(R.id.adapter_cashdetail_2);
		TextView tv6 = (TextView)ret.findViewById(R.id.adapter_cashdetail_time);
		TextView tv7 = (TextView)ret.findViewById(R.id.adapter_cashdetail_refund_2);
		TextView tv8 = (TextView)ret.findViewById(R.id.adapter_cashdetail_refund_1);
		TextView tv3 = (TextView)ret.findViewById(R.id.adapter_cashdetail_3);
		TextView tv4 = (TextView)ret.findViewById(R.id.adapter_cashdetail_4);
		TextView tv5 = (TextView)ret.findViewById(R.id.adapter_cashdetail_5);
		// Refund row: tv2 shows the balance before in black and tv7 the refund amount. tv3 and tv4
		// show the time and balance after. tv6 is removed, and tv5 is made invisible but keeps its
		// space. Any data_type other than "0" or "1" leaves the layout defaults.
		if (data.getData_type().equals("0")) {
			tv1.setText("退卡前: ¥");
			tv2.setTextColor(activity.getResources().getColor(R.color.black));
			tv2.setText(data.getPrice_before());
			tv7.setText("¥"+data.getPrice());
			tv8.setVisibility(View.VISIBLE);
			tv6.setVisibility(View.GONE);
			tv3.setTextColor(activity.getResources().getColor(R.color.frame_back_text));
			tv4.setTextColor(activity.getResources().getColor(R.color.frame_back_text));
			tv5.setVisibility(View.INVISIBLE);
			tv3.setText("退卡时间: "+data.getCreated_at());
			tv4.setText("退卡后: ¥"+data.getPrice_after());
		}else if(data.getData_type().equals("1")){
			// Withdrawal row: the amount is shown in red in tv2 and the time in tv6. Both refund
			// fields are removed, and tv3-tv5 hold payment method, account and payment number.
			tv1.setText("提现: ");
			tv2.setTextColor(activity.getResources().getColor(R.color.red));
			tv2.setText(data.getPrice());
			tv6.setText("提现时间: "+data.getCreated_at());
			tv8.setVisibility(View.GONE);
			tv7.setVisibility(View.GONE);
			String paytype = "";
			// pay_type must be a decimal integer string, since parseInt throws
			// NumberFormatException on null, empty or non-numeric input. Codes 0-3 map to labels,
			// and any other number leaves the method label empty.
			int type = Integer.parseInt(data.getPay_type());
			switch (type) {
			case 0:
				paytype = "未选择";
				break;
			case 1:
				paytype = "当面付";
				break;
			case 2:
				paytype = "支付宝";
				break;
			case 3:
				paytype = "微信";
				break;
			}
			tv3.setText("收款方式: "+paytype);
			tv4.setText("收款账号: "+data.getRecipient_no());
			tv5.setText("支付编号: "+data.getPay_no());
		}
		return ret;
	}

}
