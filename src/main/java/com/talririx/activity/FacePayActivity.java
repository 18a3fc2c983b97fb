/*
 * Runs a face-to-face payment for the order whose id arrives in the intent. process sends a push
 * request, and a push response with error code "0" stores msg_id and merchant_id and starts
 * polling the order list. A handler ticks once a second with what 100 while isStart is true. On
 * every third second it polls again, but only if the last poll reported status "0". Status "1"
 * opens the success screen. Any other status, a failed push, reaching zero, a tap on the layout or
 * back all go through cancel.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.FacePayPushBean;
import com.talririx.bean.OrderBean;
import com.talririx.common.Constant;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CancelOrderNetHelper;
import com.talririx.nethelper.FacePayCancelNetHelper;
import com.talririx.nethelper.FacePayPushNetHelper;
import com.talririx.nethelper.OrderNetHelper;
import com.talririx.nethelper.TestFacePayNetHelper;
import com.lanvevan.android.tools.ykLog;

import java.util.HashMap;

public class FacePayActivity extends BaseActivity {

	private String order_id;
	private TextView tv;
	/** 倒计时正数 */
	private int countdown = 99;
	/**
	 * True from onResume (once the view exists) until onStop. While false, a tick neither
	 * reschedules nor cancels at zero.
	 */
	private boolean isStart = false;
	/**
	 * Set only when a poll response reports status "0". The tick clears it before polling, so each
	 * further poll waits for the previous answer.
	 */
	private boolean hasPolled = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 100倒计时
			if (msg.what == 100) {
				// Example: countdown 4 becomes 3, which is divisible by 3, so it polls if
				// hasPolled is set and reschedules. From 1 it becomes 0, so nothing is rescheduled
				// and cancel runs once.
				countdown = countdown - 1;
				tv.setText(countdown + "秒");
				if (countdown > 0 && isStart) {
					if (countdown % 3 == 0 && hasPolled) {
						hasPolled = false;
						poll();
					}
					handler.sendEmptyMessageDelayed(100, 1000);
				}
				if (isStart && countdown == 0) {
					cancel();
				}
			}
		};
	};

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "当面付");
		tv = (TextView) findViewById(R.id.tv_facepay_count);
		tv.setText(countdown + "秒");
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_facepay);
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_facepay;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The order id is used by push and testCancel, and to pick this order out of each poll
		// result.
		order_id = getIntent().getStringExtra("order_id");
		push();
		ykLog.d("wxpay", "push");
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		// Each response is routed by the action code its bean carries.
		if ("test".equals(baseBean.getActionCode())) {
			startActivity(new Intent(this, MakeCardSuccessActivity.class));
		} else if ("cancel".equals(baseBean.getActionCode())) {
			if (baseBean.getError_code().equals("0")) {
				Toast.makeText(this, "取消当面付", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, MakeCardFailActivity.class));
			} else {
				Toast.makeText(this, baseBean.getMsg(), Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, MakeCardFailActivity.class));
			}
		} else if ("push".equals(baseBean.getActionCode())) {
			// The ids stored here are what cancel needs to send its request. The first poll goes
			// out at once instead of waiting for a tick.
			FacePayPushBean b = (FacePayPushBean) baseBean;
			if (b.getError_code().equals("0")) {
				msg_id = b.getMsg_id();
				merchant_id = b.getMerchant_id();
				poll();
			} else {
				Toast.makeText(this, b.getMsg(), Toast.LENGTH_SHORT).show();
				cancel();
			}
		} else if ("major".equals(baseBean.getActionCode())) {
			// The poll response lists orders; only the one matching order_id is acted on. A
			// non-zero error code leaves hasPolled false, so no further poll is sent.
			OrderBean b = (OrderBean) baseBean;
			if ("0".equals(b.getError_code())) {
				for (int i = 0; i < b.getData().length; i++) {
					if (b.getData()[i].getOrder_id().equals(order_id)) {
						ykLog.d("wxpay", "orderstatus = " + b.getData()[i].getStatus());
						if ("1".equals(b.getData()[i].getStatus())) {
							startActivity(new Intent(this, MakeCardSuccessActivity.class));
						} else if ("0".equals(b.getData()[i].getStatus())) {
							// Status "0" counts as still pending, so the next tick divisible by 3
							// polls again.
							hasPolled = true;
						} else {
							cancel();
						}
					}
				}
			}
		}
	}

	private void poll() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("token", UserHelper.getInstance(this).getToken());
		// The sign is computed before it is put into the map, so it covers only the token.
		hm.put("sign", Utils.generateSign(hm));
		requestNetData(new OrderNetHelper(this, hm));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// tv is set in initPageView, so isStart turns true only after the view exists. A resume
		// replaces any tick still pending, so one tick chain runs.
		if (tv != null && handler != null) {
			isStart = true;
		}
		if (isStart) {
			handler.removeMessages(100);
			handler.sendEmptyMessageDelayed(100, 1000);
		}
	}

	@Override
	protected void onStop() {
		// A tick already queued still runs once, lowering countdown, but it no longer reschedules.
		// onResume restarts the chain from the current value.
		if (tv != null && handler != null) {
			isStart = false;
		}
		super.onStop();
	}

	private void test() {
		Toast.makeText(this, "模拟当面付", Toast.LENGTH_SHORT).show();
		String param = getIntent().getStringExtra("param");
		// The "param" extra is appended directly to the URL; a response tagged "test" opens the
		// success screen.
		requestNetData(new TestFacePayNetHelper(this, "https://api-test.paycard.example/customer/card/test-pay-ok" + param));
	}

	private void testCancel() {
		Toast.makeText(this, "test order-cancel", Toast.LENGTH_SHORT).show();
		requestNetData(new CancelOrderNetHelper(this, new HashMap<String, String>() {
			{
				put("order_id", order_id);
			}
		}));
	}

	/**
	 * Null until a push response with error code "0"; cancel checks it before sending a cancel
	 * request.
	 */
	private String msg_id;
	private String merchant_id;

	private void push() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		// The returned map supplies the sign, token and order_id that are written into the query
		// string.
		HashMap<String, String> paramHashMap = Utils.generateParamHashMap(params, this);
		requestNetData(new FacePayPushNetHelper(this, Constant.API_URL + "customer/card/pay-cash-click?sign=" + paramHashMap.get("sign")
				+ "&token=" + paramHashMap.get("token") + "&order_id=" + paramHashMap.get("order_id")));
	}

	/**
	 * super is not called, so back never closes the screen directly; it always goes through
	 * cancel.
	 */
	@Override
	public void onBackPressed() {
		cancel();
	}

	private void cancel() {
		// Before a successful push there are no ids to cancel with, so the fail screen opens
		// straight away.
		if (Utils.isNotNull(msg_id)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("msg_id", msg_id);
			params.put("merchant_id", merchant_id);
			HashMap<String, String> hm = Utils.generateParamHashMap(params, this);
			requestNetData(new FacePayCancelNetHelper(this, Constant.API_URL + "customer/card/pay-cash-cancel?sign=" + hm.get("sign")
					+ "&token=" + hm.get("token") + "&msg_id=" + hm.get("msg_id") + "&merchant_id=" + hm.get("merchant_id")));
		} else {
			startActivity(new Intent(this, MakeCardFailActivity.class));
		}
	}
}
