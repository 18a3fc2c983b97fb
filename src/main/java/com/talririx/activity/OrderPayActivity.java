/*
 * Shows one order's price, number and card, and lets the user pay it in cash on site, through the
 * WeChat SDK or through AlipayEngine, or cancel it. process takes order_id, order_no, total and
 * card from one of two intent shapes. The first is a bundle holding the CardOrderBean from
 * MakeCardActivity; the second is the separate extras from OrderActivity. onClick uses those
 * fields for every action. The WeChat button and the cancel button send requests, and
 * onSuccessResponse handles their "wx" and "cancel" responses.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.talririx.bean.WXData;
import com.talririx.bean.WxBean;
import com.talririx.common.Constant;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.engine.AlipayEngine;
import com.talririx.engine.WxpayEngine;
import com.talririx.nethelper.CancelOrderNetHelper;
import com.talririx.nethelper.WXNetHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lanvevan.android.tools.ykLog;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 付款页面
 *
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	private TextView total_tv,no;
	private RelativeLayout rl_face,rl_wx,rl_alipay;
	private ListView lv;
	
	/**
	 * Boxed total set in both branches of process; it gives both the label and the amount passed
	 * to AlipayEngine.
	 */
	private Double total;
	private String order_id,order_no;
	private Card card;
	
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "订单付款");
		View cancelB = findViewById(R.id.top_cancelorder);
		cancelB.setVisibility(View.VISIBLE);
		cancelB.setOnClickListener(this);
		total_tv = (TextView) findViewById(R.id.orderpay_price);
		lv = (ListView) findViewById(R.id.orderpay_lv);
		rl_face = (RelativeLayout) findViewById(R.id.rl_orderpay_face);
		rl_wx = (RelativeLayout) findViewById(R.id.rl_orderpay_wx);
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_orderpay_alipay);
		rl_face.setOnClickListener(this);
		rl_wx.setOnClickListener(this);
		rl_alipay.setOnClickListener(this);
		no = (TextView) findViewById(R.id.tv_orderpay_no);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_orderpay;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WX_APP_ID");
		// Each step is checked for null before the cast, so any missing part sends control to the
		// extras branch instead.
		if(getIntent() != null && getIntent().getBundleExtra("bundle") != null && getIntent().getBundleExtra("bundle").getSerializable("bean") != null) {
			CardOrderBean bean = (CardOrderBean) getIntent().getBundleExtra("bundle").getSerializable("bean");
			// Falls back to 0.0 when no "total" extra is present.
			total = getIntent().getDoubleExtra("total", 0.0);
			DecimalFormat df = new DecimalFormat("#####0.00");
			total_tv.setText("付款: ¥" + df.format(total));
			card = new Card();
			card.setCard_name(bean.getCard_name());
			card.setCard_img(bean.getCard_img());
			card.setCard_name(bean.getCard_name());
			card.setPrice(bean.getCard_price());
			order_id = bean.getOrder_id();
			order_no = bean.getOrder_no();
			// A one-element array lets the same MakeCardAdapter that drives the card choice show
			// just this card.
			Card[] cards = new Card[1];
			cards[0] = card;
			ykLog.d("alipay", "orderid = " + order_id + "; orderNo = " + order_no);
			lv.setAdapter(new MakeCardAdapter(this, cards));
			// The cash row is shown only when support_cash is "1"; the other branch leaves the row
			// at its layout visibility.
			if(bean.getSupport_cash().equals("1")) {
				rl_face.setVisibility(View.VISIBLE);
			} else {
				rl_face.setVisibility(View.GONE);
			}
		} else {
			// Missing extras leave order_id, order_no and card as null here.
			order_id = getIntent().getStringExtra("order_id");
			order_no = getIntent().getStringExtra("order_no");
			total = getIntent().getDoubleExtra("total", 0.0);
			DecimalFormat df = new DecimalFormat("#####0.00");
			total_tv.setText("付款: ¥" + df.format(total));
			card = (Card) getIntent().getSerializableExtra("card");
			Card[] cards = new Card[1];
			cards[0] = card;
			lv.setAdapter(new MakeCardAdapter(this, cards));
		}

		no.setText("订单编号：" + order_no);
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {
		if(Utils.isNotNull(bean.getActionCode())) {
			if(bean.getActionCode().equals("pay")) {
				if(bean.getActionCode().equals("0")) {
					
				}
			} else if(bean.getActionCode().equals("cancel")) {
				if(bean.getError_code().equals("0")) {
					Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if("wx".equals(bean.getActionCode())) {
				// The WXData fields go to WxpayEngine.pay in the order that the method takes them.
				WxBean wxBean = (WxBean) bean;
				if(wxBean.getError_code().equals("0")) {
					
					WxpayEngine wxEngine = new WxpayEngine(this);
					WXData data = wxBean.getData();
					wxEngine.pay(data.getAppid(), data.getNoncestr(), data.getPackage2(), data.getPartnerid(), data.getPrepayid(), data.getSign(), data.getTimestamp());
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_orderpay_face:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("order_id", order_id);
			map.put("sign", UserHelper.getInstance(this).getToken());
			ykLog.d("pay", "orderid = " + order_id);
			Intent intent = new Intent(this, FacePayActivity.class);
			// The query string is built by hand; e.g. order_id 12 with a stored value t gives
			// "?order_id=12&sign=t".
			intent.putExtra("param", "?order_id=" + order_id + "&sign=" + map.get("sign"));
			intent.putExtra("card", card);
			intent.putExtra("order_id", order_id);
			intent.putExtra("order_no", order_no);
			startActivity(intent);
			break;
		case R.id.rl_orderpay_wx:
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("order_id", order_id);
			map1.put("order_no", order_no);
			// All four query values are read back from the map returned by
			// Utils.generateParamHashMap; that map supplies token and sign, which map1 lacks.
			HashMap<String , String> param = Utils.generateParamHashMap(map1, this);
			StringBuilder sb = new StringBuilder(Constant.API_URL);
			sb.append("customer/pay/weixin");
			sb.append("?token=").append(param.get("token"));
			sb.append("&sign=").append(param.get("sign"));
			sb.append("&order_no=").append(param.get("order_no"));
			sb.append("&order_id=").append(param.get("order_id"));

			String url = sb.toString();
			// The response is handled in onSuccessResponse under the "wx" action code.
			requestNetData(new WXNetHelper(this, url ));
			break;
		case R.id.rl_orderpay_alipay:
			// Passes two fixed strings, the total as text and the order number; String.valueOf
			// gives e.g. "88.5" for 88.5, not "88.50".
			AlipayEngine alipayEngine = new AlipayEngine(
					this, 
					"爱卡多", 
					"爱卡多用户端", 
					String.valueOf(total), 
					order_no);
			// The listener is set before pay() runs. Success opens MakeCardSuccessActivity,
			// failure opens MakeCardFailActivity, and completion does nothing.
			alipayEngine.setListener(new AlipayEngine.iOnPayedListener() {
				
				@Override
				public void onPaySuccess() {
					startActivity(new Intent(OrderPayActivity.this, MakeCardSuccessActivity.class));
				}
				
				@Override
				public void onPayFailed() {
					startActivity(new Intent(OrderPayActivity.this, MakeCardFailActivity.class));
				}

				@Override
				public void onPayComplete() {
				}
			});
			alipayEngine.pay();
			break;
		case R.id.top_cancelorder:
			// An anonymous HashMap subclass fills the map in its initializer; it holds only
			// order_id.
			requestNetData(new CancelOrderNetHelper(this, new HashMap<String, String>(){{
				this.put("order_id", order_id);
			}}));
			break;

		default:
			break;
		}
	}

	
}
