/*
 * Lists orders with the card's image and name, the order number, status, face value and paid
 * price. Unpaid orders show a pay area whose clicks go to the OrderActivity. The activity learns
 * which order was tapped from the row position stored as the view's tag.
 */
package com.talririx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.activity.OrderActivity;
import com.talririx.bean.OrderData;

import java.text.DecimalFormat;

public class OrderAdapter extends BaseAdapter {
	
	private OrderActivity activity;
	private OrderData[] datas;
	
	public OrderAdapter(OrderActivity activity,OrderData[] datas) {
		this.activity = activity;
		this.datas = datas;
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
		View ret = View.inflate(activity, R.layout.item_order, null);
		OrderData data = datas[position];
		TextView num = (TextView) ret.findViewById(R.id.item_order_ordernum);
		TextView status = (TextView) ret.findViewById(R.id.item_order_orderstatus);
		TextView name = (TextView) ret.findViewById(R.id.item_order_name);
		TextView price = (TextView) ret.findViewById(R.id.item_order_price);
		TextView redprice = (TextView) ret.findViewById(R.id.item_order_redprice);
		ImageView img = (ImageView) ret.findViewById(R.id.item_order_img);
		RelativeLayout rel = (RelativeLayout) ret.findViewById(R.id.item_order_pay);
		activity.inflateImage(data.getCard().getCard_img(), img);
		name.setText(data.getCard().getName());
		num.setText("订单编号: "+data.getOrder_no());
		// The pay area starts INVISIBLE, keeping its space, and is shown only for status "0".
		// Statuses "1", "2" and unknown codes keep it hidden.
		rel.setVisibility(View.INVISIBLE);
		if (data.getStatus().equals("0")) {
			status.setText("未支付");
			rel.setVisibility(View.VISIBLE);
			// The tag carries the row position, so the activity's click handler can find the order
			// in the same array. The activity must implement View.OnClickListener for this call to
			// compile.
			rel.setTag(position);
			rel.setOnClickListener(activity);
		}else if (data.getStatus().equals("1")) {
			status.setText("已支付");
		}else if (data.getStatus().equals("2")) {
			status.setText("已取消");
		}
		// Face value is the card's given_price plus price, for example 20 + 100 shows as 120.00
		// with the "0.00" pattern. There is no emptiness check here, so a null or non-numeric
		// value throws.
		Double total_price = Double.parseDouble(data.getCard().getGiven_price())+ 
				Double.parseDouble(data.getCard().getPrice());
		DecimalFormat df = new DecimalFormat("0.00");
		price.setText("面额: ¥" + df.format(total_price));
		// The paid amount is shown as the raw string from the order, without decimal formatting.
		redprice.setText("¥" + data.getPrice());
		return ret;
	}

}
