/*
 * Second step of password recovery: the user enters a phone number, requests an SMS code, then
 * types the code to move on. onClick sends the code request through ValidateCodeNetHelper only
 * while canUse is true; a successful code reply clears canUse and starts a 90-second countdown
 * driven by handler messages with what 100. isStart, set by onResume and cleared by onStop,
 * decides whether each tick schedules the next, and the handler turns canUse back on when the
 * count reaches 0. Confirming passes the phone number used for the send and the typed code to
 * ChangePwdActivity.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.UserInfoBean;
import com.talririx.common.Utils;
import com.talririx.nethelper.ValidateCodeNetHelper;

import java.util.HashMap;

public class ChangePwd2Activity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout confirm,
		again;
	
	private EditText et_code;
	private EditText et_phone;
	private TextView phone;
	private TextView count;
	
	/**
	 * Seconds left before another code may be sent; reset to 90 on each successful send.
	 */
	private int countdown = 90;
	private boolean isStart = false;
	private boolean canUse = false; // 是否可以发送验证码
	/**
	 * Phone number captured at send time; later edits to the phone field change neither the
	 * message shown nor the number passed on until another send.
	 */
	private String telephone = "";
	
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "找回密码");
		
		et_code = (EditText) findViewById(R.id.changepwd2_code);
		
		confirm = (RelativeLayout) findViewById(R.id.changepwd2_confirm);
		again = (RelativeLayout) findViewById(R.id.changepwd2_again);
		phone = (TextView) findViewById(R.id.changepwd2_phone);
		
		confirm.setOnClickListener(this);
		again.setOnClickListener(this);
		
		count = (TextView) findViewById(R.id.changepwd2_count);
		et_phone = (EditText) findViewById(R.id.changepwd2_telephone);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_changepwd2;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
		// Set here too because onResume skips setting it when count was still null at that point.
		isStart = true;
		count.setText("发送验证码");
		canUse = true;
	}
	
	@Override
	protected void onSuccessResponse(BaseBean bb) {
		
		if(Utils.isNotNull(bb.getActionCode())){

			if(bb.getActionCode().equals("info")){
				
				UserInfoBean cb = (UserInfoBean)bb;
				
				if(cb.getError_code().equals("0")){
					
				}
				
			}else if(bb.getActionCode().equals("code")){
				
				// A refused send keeps the button usable.
				if(!bb.getError_code().equals("0")){
					Toast.makeText(this, bb.getMsg(), Toast.LENGTH_SHORT).show();
					return;
				}
				phone.setText("已发送短信校验码到 \"" + telephone + "\"");
				
				countdown = 90;
				canUse = false;
				// The label first reads 90s后重发; the first tick a second later replaces it with
				// 89秒.
				count.setText(countdown+"s后重发");
				// The countdown runs only while the page is visible; onResume starts it again.
				if(isStart){
					handler.sendEmptyMessageDelayed(100, 1000);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd2_confirm:
			if(Utils.isNotNull(et_code.getText().toString())){
				Intent it = new Intent(this, ChangePwdActivity.class);
				// Passes telephone, the number the code went to, not the current field text; an
				// empty code field gets a toast instead.
				it.putExtra("phone", telephone);
				it.putExtra("code", et_code.getText().toString());
				startActivity(it);
			}else{
				Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.changepwd2_again:
			if(canUse){
				if(!Utils.isNotNull(et_phone.getText().toString())){
					Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}else{
					// 发送短信
					telephone = et_phone.getText().toString();
					
					HashMap<String, String> cmap = new HashMap<String, String>();
					cmap.put("phone", telephone);
					// sign is put after phone and from, so generateSign is called with both
					// entries present.
					cmap.put("from", "forgetpwd"); // 指定为忘记密码类型
					cmap.put("sign", Utils.generateSign(cmap));
					requestNetData(new ValidateCodeNetHelper(this, cmap));
				}
			}else{
				// While the countdown runs, pressing send again only shows a toast.
				Toast.makeText(this, "短信已发送", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(count!=null && handler !=null){
			isStart = true;
			// A countdown that a stop interrupted goes on.
			if(!canUse && !handler.hasMessages(100)){
				handler.sendEmptyMessageDelayed(100, 1000);
			}
		}
	}
	
	@Override
	protected void onStop() {
		// Stopping stops rescheduling ticks; onResume restarts them.
		if(count!=null && handler !=null){
			isStart = false;
		}
		super.onStop();
	}
	
	/**
	 * Each what-100 message is one tick: it decrements countdown, shows it and re-posts itself a
	 * second later while time remains and isStart holds. Example: after a send, 90 ticks over
	 * about 90 seconds bring the count to 0, where canUse turns true and no further tick is
	 * posted.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 100){
				
				countdown--;
				count.setText(countdown+"秒");
				
				if(countdown>0 && isStart){
					
					handler.sendEmptyMessageDelayed(100, 1000);
				}
				
				// Sending is re-enabled when the count hits 0, even if the page has stopped.
				if(countdown == 0){
					canUse = true;
				}
				
			}
		};
	};
	
}
