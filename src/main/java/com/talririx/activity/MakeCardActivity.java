/*
 * Loads a merchant's card offers for a scanned barcode, lets the user pick one card and orders it.
 * process sends the "barcode" extra as "qrcode"; onSuccessResponse then branches on the bean's
 * action code. A "major" response fills the merchant header, the qualification and security rows
 * and the card list. An "order" response opens the payment page or the credit-failure page. The
 * user's choice lives only in the chosen flags of makeCardBean's Card array: onItemClick sets
 * them, getChosenCard reads them, and onClick needs one set before it requests an order.
 */
package com.talririx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.adapter.MakeCardAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.Card;
import com.talririx.bean.CardOrderBean;
import com.talririx.bean.MakeCardBean;
import com.talririx.common.DensityUtils;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CardOrderNetHelper;
import com.talririx.nethelper.MakeCardNetHelper;
import com.lanvevan.android.tools.ykLog;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 办卡页面
 */
public class MakeCardActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private ListView lv;
	private ImageView merchant_iv;
	private TextView tv_merchantname,tv_merchantaddress,tv_merchanttag,tv_merchanttel;
	private LinearLayout qualificationContainer,safeContainer;
	
	/**
	 * Stays null until a "major" response arrives; its Card array is shared with the adapter and
	 * holds the selection state.
	 */
	private MakeCardBean makeCardBean;
	private MakeCardAdapter adapter;
	private TextView total;
	private RelativeLayout make;
	/**
	 * Price of the chosen card, parsed again on every list tap and passed as the "total" extra to
	 * OrderPayActivity.
	 */
	private double totalmount = 0.0;
	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "");
		Utils.setBackButton(this);
		qualificationContainer = (LinearLayout) findViewById(R.id.ll_makecard_container1);
		safeContainer = (LinearLayout) findViewById(R.id.ll_makecard_container2);
		merchant_iv = (ImageView) findViewById(R.id.iv_makecard);
		tv_merchantname = (TextView) findViewById(R.id.tv_makecard_name);
		tv_merchantaddress = (TextView) findViewById(R.id.tv_makecard_address);
		tv_merchanttag = (TextView) findViewById(R.id.tv_makecard_tag);
		tv_merchanttel = (TextView) findViewById(R.id.tv_makecard_merchanttel);
		lv = (ListView) findViewById(R.id.makecard_lv);
		// The footer is added as not selectable after the items, so it fires no item click and
		// list positions still match indexes in the Card array.
		View view = View.inflate(this, R.layout.adapter_footer_makecard, null);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 36)));
		lv.addFooterView(view, null, false);
		total = (TextView) findViewById(R.id.tv_makecard_total);
		make = (RelativeLayout) findViewById(R.id.rl_makecard_make);
		make.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_makecard;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent != null){
			String barcode = getIntent().getStringExtra("barcode");
			// With no usable barcode no request is sent and the page stays empty.
			if(Utils.isNotNull(barcode)) {
				HashMap<String , String> map = new HashMap<String, String>();
				ykLog.d("barcode", "qrcode = " + barcode);
				
				map.put("qrcode",barcode);
				requestNetData(new MakeCardNetHelper(this, map));
			}
		}
		
	}
	
	@Override
	protected void onSuccessResponse(BaseBean bean) {
		if(Utils.isNotNull(bean.getActionCode())) {
			if(bean.getActionCode().equals("major")) {
				makeCardBean = (MakeCardBean) bean;
				ykLog.d("barcode", makeCardBean.getError_code());
				inflateImage(makeCardBean.getMerchant_img(), merchant_iv);
				tv_merchantaddress.setText(makeCardBean.getMerchant_address());
				tv_merchantname.setText(makeCardBean.getMerchant_name());
				tv_merchanttag.setText(makeCardBean.getMerchant_tag());
				tv_merchanttel.setText(makeCardBean.getMerchant_tel());
				// Both containers are emptied first, so a repeated "major" response replaces the
				// rows instead of appending to them.
				qualificationContainer.removeAllViews();
				safeContainer.removeAllViews();
				if(makeCardBean.getError_code().equals("0")) {
					// Inflates one row per qualification plus one extra; e.g. 3 qualifications
					// give 4 rows, and the last one is given the question mark below.
					for(int i=0;i<makeCardBean.getMerchant_qualification().length+1;i++) {
						View.inflate(this, R.layout.item_qualification, qualificationContainer);
					}
					for(int i=0;i<qualificationContainer.getChildCount();i++) {
						LinearLayout ll = (LinearLayout) qualificationContainer.getChildAt(i);
						TextView tv = (TextView) ll.findViewById(R.id.item_qualification_tv);
						if(i != qualificationContainer.getChildCount()-1) {
							tv.setText(makeCardBean.getMerchant_qualification()[i]);
						} else {
							tv.setText("?");
						}
					}
					// 点击问号
					qualificationContainer.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(MakeCardActivity.this,CreditActivity.class));
						}
					});
					// There are always five star rows, whatever the security level.
					for(int i=0;i<5;i++) {
						View.inflate(this, R.layout.item_safe, safeContainer);
					}
					for(int i=0;i<safeContainer.getChildCount();i++) {
						LinearLayout ll = (LinearLayout) safeContainer.getChildAt(i);
						ImageView iv = (ImageView) ll.findViewById(R.id.item_safe_iv);
						// A row is starred when its index is below the level; e.g. "3" stars
						// indexes 0 to 2, a level of 0 stars none, a level above 5 stars all five,
						// and a non-numeric level throws NumberFormatException.
						if(i<=(Integer.parseInt(makeCardBean.getSecurity_level()) - 1)) {
							iv.setBackgroundResource(R.drawable.redstar);
						}
					}
					// The adapter gets the same Card array that onItemClick later marks.
					adapter = new MakeCardAdapter(this, makeCardBean.getCards());
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(this);
				} else {
					// Error code 40215 shows a dialog that cannot be cancelled and whose only
					// button finishes this page; any other non-zero code only shows the server's
					// message.
					if("40215".equals(makeCardBean.getError_code())) {
						ykLog.d("update", "major2 = " + makeCardBean.getError_code());
						new AlertDialog.Builder(this).setTitle("爱卡多").setMessage("该商户信誉不良，现已被停止服务，敬请谅解。").setPositiveButton("返回首页", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).setCancelable(false).show();
					} else {
						Toast.makeText(this, makeCardBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			} else if(bean.getActionCode().equals("order")) {
				CardOrderBean orderBean = (CardOrderBean) bean;
				// OrderPayActivity reads the bean from the "bundle" extra under "bean" and the
				// price from "total", the keys used here.
				if(orderBean.getError_code().equals("0")) {
					Intent intent = new Intent(this, OrderPayActivity.class);
					intent.putExtra("total", totalmount);
					Bundle b = new Bundle();
					b.putSerializable("bean", orderBean);
					intent.putExtra("bundle", b);
					startActivity(intent);
				} else {
					// Any non-zero order code opens MakeCardCreditFailActivity.
					startActivity(new Intent(this, MakeCardCreditFailActivity.class));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		totalmount = 0.0;
		for(int i=0;i<makeCardBean.getCards().length;i++) {
			if(i == position) {
				makeCardBean.getCards()[position].setChosen(true);
			} else {
				makeCardBean.getCards()[i].setChosen(false);
			}
		}
		adapter.setCards(makeCardBean.getCards());
		adapter.notifyDataSetChanged();
		// The price string goes through Double.parseDouble, so a non-numeric price throws here.
		totalmount = Double.parseDouble(makeCardBean.getCards()[getChosenCard()].getPrice());
		// The pattern keeps at least one integer digit and exactly two decimals; e.g. 88.5 shows
		// as ¥88.50 and 0.5 as ¥0.50.
		DecimalFormat df = new DecimalFormat("#####0.00");
		total.setText("¥" + df.format(totalmount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_makecard_make:
			// Before the merchant's cards have arrived no card can be chosen.
			if(makeCardBean == null || makeCardBean.getCards() == null || getChosenCard()<0) {
				Toast.makeText(this, "请选择一张卡", Toast.LENGTH_SHORT).show();
			} else {
				// The sign is generated from the merchant_id, card_id and token entries already in
				// the map, so it has to be put in after them.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merchant_id", makeCardBean.getMerchant_id());
				map.put("card_id", makeCardBean.getCards()[getChosenCard()].getCard_id());
				map.put("token", UserHelper.getInstance(this).getToken());
				map.put("sign", Utils.generateSign(map));
				requestNetData(new CardOrderNetHelper(this, map));
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns the index of the first card whose chosen flag is set, or -1 when none is; onClick
	 * treats -1 as no choice.
	 */
	private int getChosenCard() {
		int result = -1;
		Card[] cards = makeCardBean.getCards();
		for(int i=0;i<cards.length;i++) {
			if(cards[i].isChosen()) {
				result = i; 
				break;
			} 
		}
		return result;
	}

}
