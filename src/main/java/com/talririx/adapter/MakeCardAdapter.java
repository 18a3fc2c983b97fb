/*
 * Lists card products to choose from, showing the image, name, sale price, face value and a check
 * mark on chosen cards. The cards array can be replaced with setCards. Because getView reads
 * isChosen on each call, a change of selection or array shows only after the list redraws its
 * rows.
 */
package com.talririx.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.bean.Card;
import com.talririx.common.Utils;

import java.text.DecimalFormat;

public class MakeCardAdapter extends BaseAdapter {

	private Card[] cards;
	public Card[] getCards() {
		return cards;
	}
	public void setCards(Card[] cards) {
		this.cards = cards;
	}

	private BaseActivity activity;
	
	public MakeCardAdapter(BaseActivity activity,Card[] cards) {
		this.activity =activity;
		this.cards = cards;
	}
	
	@Override
	public int getCount() {
		return cards.length;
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
		Card card = cards[position];
		View view = View.inflate(activity, R.layout.item_makecard, null);
		ImageView iv = (ImageView) view.findViewById(R.id.item_makecard_img);
		// Image loading is delegated to the activity, which receives the card image reference and
		// the target view.
		activity.inflateImage(card.getCard_img(), iv);
		TextView tv1 = (TextView) view.findViewById(R.id.item_makecard_name);
		tv1.setText(card.getCard_name());
		TextView tv2 = (TextView) view.findViewById(R.id.item_makecard_price);
		tv2.setText("售价: ¥"+card.getPrice());
		TextView tv3 = (TextView) view.findViewById(R.id.item_makecard_faceprice);
		DecimalFormat df=new DecimalFormat("#####0.00");
		double price = 0.00;
		// Face value is given_price plus price, for example 20 + 100 = 120.00 with two decimals.
		// If Utils.isNotNull rejects either value, price stays 0 and the face value text keeps its
		// layout default. A non-numeric value throws NumberFormatException.
		if (Utils.isNotNull(card.getGiven_price()) && Utils.isNotNull(card.getPrice())) {
			price = Double.parseDouble(card.getGiven_price()) + Double.parseDouble(card.getPrice());
		}
		if (price != 0) {
			tv3.setText("面额: ¥"+ df.format(price));
		}
		ImageView iv1 = (ImageView) view.findViewById(R.id.item_check);
		// The check mark is GONE, not merely hidden, on unchosen cards, so it takes no space
		// there.
		if (card.isChosen()) {
			iv1.setVisibility(View.VISIBLE);
		}else{
			iv1.setVisibility(View.GONE);
		}
		return view;
	}

}
