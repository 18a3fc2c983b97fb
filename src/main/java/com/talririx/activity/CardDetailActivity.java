/*
 * Shows one card, named by the card_no extra, with its balance, merchant details and log list. On
 * start it sends one signed request, and the "card" reply fills the views, keeps the bean for the
 * pay page and sets is_collect, which the star toggle needs. Tapping the star sends a signed
 * collect request, and a successful "collect" reply flips is_collect between "0" and "1" and
 * redraws the icon. Cancel opens the confirm page with card_no, and pay opens the pay page with
 * card_no and the bean.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.adapter.CardDetailAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.CardDetailBean;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CardDetailNetHelper;
import com.talririx.nethelper.CollectNetHelper;

import java.util.HashMap;

public class CardDetailActivity extends BaseActivity {
	private TextView id;
	private TextView balance;
	private TextView name;
	private TextView tag;
	private TextView bossname;
	private TextView phone;
	private TextView address;
	private ListView lv;
	private TextView collectTv;
	private RelativeLayout cancel;
	private RelativeLayout pay;
	private String card_no;
	private ImageView collectIv;
	/**
	 * Null until the first "card" reply; "0" shows the collect icon, and any other value shows the
	 * red star.
	 */
	private String is_collect;
	private LinearLayout collectLl;
	/**
	 * Holds the last "card" reply, stored even when its error code is not "0"; it is null until a
	 * reply arrives.
	 */
	private CardDetailBean bean;
	private TextView credit;
	@Override
	protected void initPageView() {
		// The title starts empty and is replaced by the merchant name once the card reply
		// succeeds.
		Utils.setTitle(findViewById(R.id.top_title_tv), "");
		Utils.setBackButton(this);
		id = (TextView) findViewById(R.id.carddetail_id);
		balance = (TextView) findViewById(R.id.carddetail_balance);
		name = (TextView) findViewById(R.id.carddetail_merchantname);
		tag = (TextView) findViewById(R.id.carddetail_tag);
		bossname = (TextView) findViewById(R.id.carddetail_bossname);
		phone = (TextView) findViewById(R.id.carddetail_phone);
		address = (TextView) findViewById(R.id.carddetail_address);
		lv = (ListView) findViewById(R.id.carddetail_lv);
		collectTv = (TextView) findViewById(R.id.carddetail_collect);
		cancel = (RelativeLayout) findViewById(R.id.carddetail_cancel);
		pay = (RelativeLayout) findViewById(R.id.carddetail_pay);
		collectIv = (ImageView) findViewById(R.id.carddetail_collectiv);
		collectLl = (LinearLayout) findViewById(R.id.carddetail_collectll);
		collectLl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toggle needs the state that the "card" response brings.
				if (is_collect == null) {
					return;
				}
				HashMap<String,String> collectMap = new HashMap<String, String>();
				collectMap.put("token", UserHelper.getInstance(CardDetailActivity.this).getToken());
				collectMap.put("cardbox_no", card_no);
				collectMap.put("sign", Utils.generateSign(collectMap));
				requestNetData(new CollectNetHelper(CardDetailActivity.this,collectMap));
			}
		});
		// It is made visible here because this page uses it; it opens CreditActivity without
		// passing the card.
		credit  = (TextView) findViewById(R.id.top_credit);
		credit.setVisibility(View.VISIBLE);
		credit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CardDetailActivity.this,CreditActivity.class));
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_carddetail;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		card_no = getIntent().getStringExtra("card_no");
		// Without card_no the page closes before any listener for cancel or pay is set.
		if(!Utils.isNotNull(card_no)){
			Toast.makeText(this, "卡片数据有误", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			HashMap<String,String> hashMap = new HashMap<String, String>();
			hashMap.put("token", UserHelper.getInstance(this).getToken());
			hashMap.put("cardbox_no", card_no);
			// The sign covers only the keys put before it, so it must be added last.
			hashMap.put("sign", Utils.generateSign(hashMap));
			requestNetData(new CardDetailNetHelper(this, hashMap));
			
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CardDetailActivity.this,CancelCardConfirmActivity.class);
					intent.putExtra("card_no", card_no);
					startActivity(intent);
				}
			});
			
			pay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CardDetailActivity.this,CardPayActivity.class);
					intent.putExtra("card_no", card_no);
					// If pay is tapped before the card reply arrives, bean is still null, and
					// CardPayActivity rejects it with a toast and closes.
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {
		if (Utils.isNotNull(bean.getActionCode())) {
			if(bean.getActionCode().equals("card")){
				// The reply is kept before its error code is checked, so a failed reply still
				// replaces the bean passed to the pay page.
				this.bean = (CardDetailBean) bean;
				if(this.bean.getError_code().equals("0")){
					id.setText(card_no);
					balance.setText("余额: ¥" + this.bean.getTotal_price() + "元");
					name.setText(this.bean.getMerchant_info().getName());
					tag.setText(this.bean.getMerchant_info().getTag());
					bossname.setText(this.bean.getMerchant_info().getBoss());
					phone.setText(this.bean.getMerchant_info().getTel());
					address.setText(this.bean.getMerchant_info().getAddress());
					Utils.setTitle(findViewById(R.id.top_title_tv), this.bean.getMerchant_info().getName());
					is_collect = this.bean.getIs_collected();
					changeCollect();
					lv.setAdapter(new CardDetailAdapter(this, this.bean.getLogs()));
				}
			} else if(bean.getActionCode().equals("collect")){
				if(bean.getError_code().equals("0")){
					// The local state flips only after the server accepts; a value other than "0"
					// or "1" stays as it is, and the icon then shows the red star.
					if(is_collect.equals("0")){
						is_collect = "1";
					}else if(is_collect.equals("1")){
						is_collect = "0";
					}
					changeCollect();
				}else{
					Toast.makeText(this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else if(bean.getActionCode().equals("cancel")){
				bean.getError_code().equals("0");
			}
		}
		
	}
	
	private void changeCollect(){
		if(is_collect.equals("0")){
			collectIv.setBackgroundResource(R.drawable.collect);
		}else{
			collectIv.setBackgroundResource(R.drawable.redstar);
		}
	}
}
