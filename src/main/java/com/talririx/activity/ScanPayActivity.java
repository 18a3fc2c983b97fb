/*
 * Runs a payment from a scanned code as a chain of requests, each started by the previous reply.
 * process sends the "barcode" extra as qrcode with token and sign. A successful "major" reply
 * fills in the merchant views and asks for a cardbox number for that merchant. A successful
 * "cardbox" reply stores the number and asks for card detail. A successful "card" reply shows the
 * balance and only then enables the confirm row. Confirm checks the typed amount and sends a pay
 * request, and the "confirm" reply opens a success or failure screen. bean, cardbox_no and cost
 * carry values from one step to the next.
 */
package com.talririx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.Card;
import com.talririx.bean.CardDetailBean;
import com.talririx.bean.CardboxNoBean;
import com.talririx.bean.MakeCardBean;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CardDetailNetHelper;
import com.talririx.nethelper.CardboxNoNethelper;
import com.talririx.nethelper.MakeCardNetHelper;
import com.talririx.nethelper.PayConfirmNetHelper;
import com.lanvevan.android.tools.ykLog;

import java.util.HashMap;

public class ScanPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_merchantName, tv_merchantAddress, tv_merchantTel,
			tv_merchantTag, tv_id, tv_balance, tv_date;
	private ImageView iv_merchantImg;
	private EditText et;
	private RelativeLayout confirm;
	/**
	 * Set from the "major" reply; requestPay reads the merchant id from it.
	 */
	private MakeCardBean bean;
	/**
	 * cardbox_no is filled by the "cardbox" reply, and cost is filled on a valid confirm click.
	 */
	private String cardbox_no, cost;
	private LinearLayout ll;
	private TextView tv;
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
		// Gets no click listener here; it stays inert until card detail succeeds.
		confirm = (RelativeLayout) findViewById(R.id.scanpay_confirm);
		tv_id = (TextView) findViewById(R.id.scanpay_card_id);

		tv_balance = (TextView) findViewById(R.id.scanpay_card_balance);
		tv_date = (TextView) findViewById(R.id.scanpay_createat);
		ll = (LinearLayout) findViewById(R.id.scanpay_ll);
		tv = (TextView) findViewById(R.id.scanpay_tv);
		
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_scanpay;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// A request goes out only when the intent carries a non-empty "barcode" extra; otherwise
		// nothing is fetched.
		if (getIntent() != null
				&& Utils.isNotNull(getIntent().getStringExtra("barcode"))) {
			String barcode = getIntent().getStringExtra("barcode");

			ykLog.d("barcode", "barcode = " + barcode);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("qrcode", barcode);
			hashMap.put("token", UserHelper.getInstance(this).getToken());
			hashMap.put("sign", Utils.generateSign(hashMap));

			requestNetData(new MakeCardNetHelper(this, hashMap));// 开卡请求
		} else if (getIntent() != null) {
			String cardno = getIntent().getStringExtra("card");
			Utils.isNotNull(cardno);
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		if (Utils.isNotNull(baseBean.getActionCode())) {
			if (baseBean.getActionCode().equals("major")) {// 开卡
				bean = (MakeCardBean) baseBean;
				if (bean.getError_code().equals("0")) {// 请求成功
					inflateImage(bean.getMerchant_img(), iv_merchantImg);
					tv_merchantName.setText(bean.getMerchant_name());
					tv_merchantAddress.setText(bean.getMerchant_address());
					tv_merchantTag.setText(bean.getMerchant_tag());
					tv_merchantTel.setText(bean.getMerchant_tel());

					TextView merchantName2 = (TextView) findViewById(R.id.scanpay_merchant_name2);
					merchantName2.setText(bean.getMerchant_name());
					inflateImage(bean.getMerchant_img(), iv_merchantImg);

					// Reads index 0 of the cards array, so an empty array would throw here before
					// the cardbox request is made.
					Card card = bean.getCards()[0];

					// 发送请求获取单号
					requestCardNo(bean.getMerchant_id());
				} else if ("40215".equals(bean.getError_code())){
					ykLog.d("update", "major2 = " + bean.getError_code());
					new AlertDialog.Builder(ScanPayActivity.this).setTitle("通知")
					.setMessage("该商户信誉不良，现已被停止服务，敬请谅解。")
					.setPositiveButton("返回首页", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ScanPayActivity.this.finish();
						}
					})
					.setCancelable(false)
					.show();
				}else {
					ykLog.d("update", "major3 = " + bean.getError_code());
					Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else if (baseBean.getActionCode().equals("card")) {// 卡片详情
				CardDetailBean cardBean = (CardDetailBean) baseBean;
				if (cardBean.getError_code().equals("0")) {
					tv_balance.setText("余额: " + cardBean.getTotal_price());
					// Paying becomes possible only from here, after the open-card, cardbox and
					// card-detail steps have each returned "0".
					confirm.setOnClickListener(this);
				} else {
				
					// On failure the ll block is hidden and tv shown in its place; this branch and
					// the failed cardbox branch do the same.
					ll.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
				}
			} else if (baseBean.getActionCode().equals("confirm")) {// 付款确认
				Intent intent = new Intent();
				// Both outcomes start a new screen; this activity is not finished.
				if (baseBean.getError_code().equals("0")) {
					intent.setClass(this, PaySuccessActivity.class);
				} else {
					Toast.makeText(this, baseBean.getMsg(), Toast.LENGTH_SHORT)
							.show();
					intent.setClass(this, PayFailActivity.class);
				}
				startActivity(intent);
			} else if (baseBean.getActionCode().equals("no")) {
			} else if (baseBean.getActionCode().equals("cardbox")) {// 获取卡号成功
				CardboxNoBean cardboxNoBean = (CardboxNoBean) baseBean;
				if (cardboxNoBean.getError_code().equals("0")) {
					cardbox_no = cardboxNoBean.getCardbox_no();
					tv_id.setText("No:" + cardboxNoBean.getCardbox_no());
					// 获取卡号后请求卡信息
					requestCardDetail(cardboxNoBean.getCardbox_no());
				} else {
					ll.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanpay_confirm:// 点击付款确认

			// An empty amount is rejected first. A parse test then follows: "12.5" passes, "12a"
			// throws NumberFormatException and shows a toast. The parsed value is discarded and
			// the raw text is sent as cost.
			if (!Utils.isNotNull(et.getText().toString()))// 判断金额是否有效
			{
				Toast.makeText(this, "请输入付款金额", Toast.LENGTH_SHORT).show();
				break;
			}
			cost = et.getText().toString();
			try {
				Double.parseDouble(cost);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入有效的金额", Toast.LENGTH_SHORT).show();
				break;
			}

			requestPay();
			break;

		default:
			break;
		}
	}

	/* 请求卡的详细信息 */
	private void requestCardDetail(String card_no) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("cardbox_no", card_no);
		hashMap.put("token", UserHelper.getInstance(this).getToken());
		// Added last, so the sign covers cardbox_no and token.
		hashMap.put("sign", Utils.generateSign(hashMap));
		requestNetData(new CardDetailNetHelper(this, hashMap));
	}

	/* 请求确认付款 */
	private void requestPay() {
		// Reads bean and cardbox_no from earlier replies; it is reached only after card detail
		// succeeded, so both are set by then.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("token", UserHelper.getInstance(this).getToken());
		hashMap.put("merchant_id", bean.getMerchant_id());
		hashMap.put("cardbox_no", cardbox_no);
		hashMap.put("cost", cost);
		requestNetData(new PayConfirmNetHelper(this, hashMap));
	}

	/* 请求卡单号 */
	private void requestCardNo(String merchant_id) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("merchant_id", merchant_id);
		hashMap.put("token", UserHelper.getInstance(this).getToken());
		// Added last, so the sign covers merchant_id and token.
		hashMap.put("sign", Utils.generateSign(hashMap));
		requestNetData(new CardboxNoNethelper(this, hashMap));

	}

}
