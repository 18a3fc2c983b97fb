/*
 * Takes a payment against one card at its merchant. The page is entered either with a barcode
 * extra, which sends a signed qrcode request and waits for replies, or with card_no plus a
 * serialized CardDetailBean, which fills the card and merchant views at once. A "no" reply
 * supplies a card number and triggers a card detail request, whose "card" reply fills the same
 * views. The confirm button is wired only once merchant_id is set; it checks the typed amount and
 * sends the payment, and the "confirm" reply opens the success or fail page.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.CardDetailBean;
import com.talririx.bean.CardNoBean;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CardDetailNetHelper;
import com.talririx.nethelper.CardNoNetHelper;
import com.talririx.nethelper.MakeCardNetHelper;
import com.talririx.nethelper.PayConfirmNetHelper;
import com.lanvevan.android.tools.ykLog;

import java.util.HashMap;

public class CardPayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_merchantImg;
	private TextView tv_merchantName;
	private TextView tv_merchantAddress;
	private TextView  tv_merchantTag;
	private TextView tv_merchantTel;
	private EditText et;
	private RelativeLayout confirm;
	private String card_no;
	private TextView tv_id;
	private TextView tv_balance;
	private TextView tv_date;
	/**
	 * Holds the amount text as typed, kept once it parses as a double, and is sent unchanged as
	 * the cost parameter.
	 */
	private String cost;
	/**
	 * Set from the merchant info of either the passed bean or a successful card reply; requestPay
	 * sends it.
	 */
	private String merchant_id;
	private CardDetailBean bean;
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "");
		tv_merchantName = (TextView) findViewById(R.id.scanpay_merchant_name);
		tv_merchantAddress = (TextView) findViewById(R.id.scanpay_merchant_address);
		tv_merchantTel = (TextView) findViewById(R.id.scanpay_merchant_tel);
		tv_merchantTag = (TextView) findViewById(R.id.scanpay_merchant_tag);
		iv_merchantImg = (ImageView) findViewById(R.id.scanpay_merchant_img);
		et = (EditText) findViewById(R.id.scanpay_et);
		confirm = (RelativeLayout) findViewById(R.id.scanpay_confirm);
		tv_id = (TextView) findViewById(R.id.scanpay_card_id);
		tv_balance = (TextView) findViewById(R.id.scanpay_card_balance);
		tv_date = (TextView) findViewById(R.id.scanpay_createat);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_scanpay;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The barcode extra wins: when both barcode and card_no are present, only the barcode path
		// runs.
		if (getIntent() != null && Utils.isNotNull(getIntent()
				.getStringExtra("barcode"))) {
			String barcode = getIntent().getStringExtra("barcode");
			ykLog.d("barcode", "barcode = " + barcode);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("qrcode", barcode);
			hashMap.put("token", UserHelper.getInstance(this).getToken());
			hashMap.put("sign", Utils.generateSign(hashMap));

			requestNetData(new MakeCardNetHelper(this, hashMap));
		}else if(getIntent() != null && Utils.isNotNull(getIntent()
				.getStringExtra("card_no"))){
			card_no = getIntent().getStringExtra("card_no");
			// The bean comes from CardDetailActivity's pay button and can be null if that page had
			// no card reply yet.
			bean = (CardDetailBean) getIntent().getSerializableExtra("bean");
			if(bean == null){
				Toast.makeText(this, "付款数据有误", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			tv_balance.setText("余额: " + bean.getTotal_price());
			tv_id.setText("No:" + card_no);
			tv_merchantName.setText(bean.getMerchant_info().getName());
			TextView merchantName2 = (TextView) findViewById(R.id.scanpay_merchant_name2);
			merchantName2.setText(bean.getMerchant_info().getName());
			tv_merchantAddress.setText(bean.getMerchant_info()
					.getAddress());
			tv_merchantTag.setText(bean.getMerchant_info()
					.getTag());
			tv_merchantTel.setText(bean.getMerchant_info()
					.getTel());
			merchant_id = bean.getMerchant_info().getId();
			// The listener goes on only after merchant_id is set, so a payment request always
			// carries the merchant from this card; with neither extra present, confirm never gets
			// a listener.
			confirm.setOnClickListener(this);
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {
		if(Utils.isNotNull(bean.getActionCode())){
			// A "major" reply is accepted and ignored.
			if(bean.getActionCode().equals("major")){
				
			}else if(bean.getActionCode().equals("card")){
				CardDetailBean cardBean = (CardDetailBean) bean;
				if(cardBean.getError_code().equals("0")){
					tv_balance.setText("余额: " + cardBean.getTotal_price());
					tv_id.setText("No:" + card_no);
					tv_merchantName.setText(cardBean.getMerchant_info().getName());
					TextView merchantName2 = (TextView) findViewById(R.id.scanpay_merchant_name2);
					merchantName2.setText(cardBean.getMerchant_info().getName());
					tv_merchantAddress.setText(cardBean.getMerchant_info()
							.getAddress());
					tv_merchantTag.setText(cardBean.getMerchant_info()
							.getTag());
					tv_merchantTel.setText(cardBean.getMerchant_info()
							.getTel());
					merchant_id = cardBean.getMerchant_info().getId();
					confirm.setOnClickListener(this);
				}else{
					if(Utils.isNotNull(cardBean.getMsg())){
						Toast.makeText(this, cardBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}else if(bean.getActionCode().equals("confirm")){
				Intent intent = new Intent();
				// Any non-zero error code toasts the server message and goes to the fail page;
				// this page is not finished in either case.
				if(bean.getError_code().equals("0")){
					intent.setClass(this, PaySuccessActivity.class);
				}else{
					Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
					intent.setClass(this, PayFailActivity.class);
				}
				startActivity(intent);
			}else if(bean.getActionCode().equals("no")){
				CardNoBean cardNoBean = (CardNoBean) bean;
				if(cardNoBean.getError_code().equals("0")){
					card_no = cardNoBean.getCard_no();
					// The number from the reply replaces card_no, so the later payment uses this
					// card; the detail request sends it under card_no, not cardbox_no.
					requestCardDetail(card_no);
				}else{
					Toast.makeText(this, cardNoBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanpay_confirm:
			// Empty input toasts a prompt. Otherwise the text must parse as a double, e.g. "12.5"
			// goes on to requestPay while "12,5" is rejected.
			if(Utils.isNotNull(et.getText().toString())){
				cost = et.getText().toString();
				try{
					Double.parseDouble(cost);
				}catch(NumberFormatException e){
					Toast.makeText(this, "请输入有效的金额", Toast.LENGTH_SHORT).show();
					// This break leaves the switch, which skips requestPay.
					break;
				}
				requestPay();
			}else{
				Toast.makeText(this, "请输入付款金额", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	private void requestCardDetail(String card_no){
		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("card_no", card_no);
		hashMap.put("token", UserHelper.getInstance(this).getToken());
		hashMap.put("sign", Utils.generateSign(hashMap));
		requestNetData(new CardDetailNetHelper(this, hashMap));
	}
	
	private void requestPay(){
		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("token", UserHelper.getInstance(this).getToken());
		hashMap.put("merchant_id", merchant_id);
		hashMap.put("cardbox_no", card_no);
		hashMap.put("cost", cost);
		requestNetData(new PayConfirmNetHelper(this, hashMap));
	}
	
	/**
	 * Asks for a card number by card_id, signed the same way as the other requests.
	 */
	private void requestCardNo(String card_id){
		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("card_id", card_id);
		hashMap.put("token", UserHelper.getInstance(this).getToken());
		hashMap.put("sign", Utils.generateSign(hashMap));
		requestNetData(new CardNoNetHelper(this, hashMap));
	}
}
