/*
 * Confirms cancelling one card, named by the card_no extra. On start it sends a signed request for
 * that card, and a "refund" reply then shows the refundable amount and the balance. Tapping ok
 * sends a second signed request, and a "cancel" reply then opens the success or fail page. Cancel
 * just closes the page.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.DoRefundBean;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CancelCardPrepareNetHelper;
import com.talririx.nethelper.DoCancelCardNetHelper;

import java.util.HashMap;

public class CancelCardConfirmActivity extends BaseActivity {
	private RelativeLayout ok;
	private RelativeLayout cancel;
	private TextView price;
	private TextView balance;
	private String card_no;
	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "确认退卡");
		Utils.setBackButton(this);
		price = (TextView) findViewById(R.id.cancelcardconfirm_price);
		balance = (TextView) findViewById(R.id.cancelcardconfirm_balance);
		ok = (RelativeLayout) findViewById(R.id.cancelcardconfirm_ok);
		cancel = (RelativeLayout) findViewById(R.id.cancelcardconfirm_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cancelcardconfirm;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		card_no = getIntent().getStringExtra("card_no");
		// A missing or empty card_no ends the page before any request is sent, so ok never gets a
		// listener.
		if(!Utils.isNotNull(card_no)){
			Toast.makeText(this, "卡片数据有误", Toast.LENGTH_SHORT).show();
			finish();
		}else{
			HashMap<String,String> hashMap = new HashMap<String, String>();
			hashMap.put("token", UserHelper.getInstance(this).getToken());
			hashMap.put("cardbox_no", card_no);
			hashMap.put("sign", Utils.generateSign(hashMap));
			requestNetData(new DoCancelCardNetHelper(this,hashMap));
			
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HashMap<String,String> hashMap = new HashMap<String, String>();
					hashMap.put("token", UserHelper.getInstance(CancelCardConfirmActivity.this).getToken());
					hashMap.put("cardbox_no", card_no);
					hashMap.put("sign", Utils.generateSign(hashMap));
					requestNetData(new CancelCardPrepareNetHelper(CancelCardConfirmActivity.this, hashMap));
				}
			});
		}
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {
		if(Utils.isNotNull(bean.getActionCode())){
			if(bean.getActionCode().equals("cancel")){
				// Any error code other than "0" leads to the fail page, and this confirm page is
				// not finished in either case.
				if(bean.getError_code().equals("0")){
					startActivity(new Intent(this,CancelCardSuccessActivity.class));
				}else{
					startActivity(new Intent(this, CancelCardFailActivity.class));
				}
			}else if(bean.getActionCode().equals("refund")){
				DoRefundBean refundBean = (DoRefundBean) bean;
				if(refundBean.getError_code().equals("0")){
					// Both amounts are shown as the server sent them, e.g. a refund_price of
					// "80.00" gives "可退款: ¥80.00".
					price.setText("可退款: ¥" + refundBean.getRefund_price());
					balance.setText("卡余额: ¥" + refundBean.getTotal_price());
				}else{
					// On a refund error the amount fields keep their layout text and the server
					// message is toasted.
					Toast.makeText(this, refundBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
