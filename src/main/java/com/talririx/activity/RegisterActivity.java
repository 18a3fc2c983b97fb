/*
 * Registers an account by phone in two server round trips: the send-code row requests an SMS code,
 * then the register row submits phone, code, password, device id and a sign. Both replies come
 * back through onSuccessResponse, which picks its branch by action code ("code" or "register"). A
 * successful code reply starts a 90-second countdown that the handler ticks once per second. While
 * it runs, canUse stays false, so no second code can be sent until it reaches 0. isStart, set in
 * process and onResume and cleared in onStop, decides whether a tick may schedule the next one.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.RegisterBean;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.RegisterNetHelper;
import com.talririx.nethelper.ValidateCodeNetHelper;
import com.lanvevan.android.tools.GetPhoneState;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Serves both as the send-code button label and as the countdown display, so its text switches
	 * between the two.
	 */
	private TextView count;
	private EditText et_code, et_password, et_phone;
	private CheckBox iv;
	private boolean checked;

	/**
	 * Seconds left before another code may be sent; reset to 90 on each successful code reply.
	 */
	private int countdown = 90;
	/**
	 * Whether a send-code click is accepted; false from construction until process runs, and again
	 * from a successful send until the countdown hits 0.
	 */
	private boolean canUse = false;
	/**
	 * True while the screen is started; handleMessage and onResume read it before scheduling a
	 * tick.
	 */
	private boolean isStart = false;

	/**
	 * Message 100 ticks the countdown once per second; each tick schedules the next only while
	 * countdown > 0 and the screen is started, so onStop halts it and onResume goes on with it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 100) {
				countdown--;
				// Starting from 90, the first tick shows 89 and the ninetieth shows 0, about 90
				// seconds after the send succeeded.
				count.setText(countdown + "秒");
				if (countdown > 0 && isStart)
					handler.sendEmptyMessageDelayed(100, 1000);
				// Re-enables the send-code button when the count reaches 0.
				if (countdown == 0)
					canUse = true;
			}
		};
	};

	@Override
	protected void initPageView() {
		TextView title = (TextView) findViewById(R.id.top_title_tv);
		Utils.setBackButton(this);
		title.setText("注册");

		count = (TextView) findViewById(R.id.tv_register);
		RelativeLayout rl_code = (RelativeLayout) findViewById(R.id.rl_register_code);

		RelativeLayout register = (RelativeLayout) findViewById(R.id.register_register);

		et_phone = (EditText) findViewById(R.id.et_register_phone);
		et_password = (EditText) findViewById(R.id.et_register_password);
		et_code = (EditText) findViewById(R.id.et_register_code);
		rl_code.setOnClickListener(this);
		register.setOnClickListener(this);

		LinearLayout layout = (LinearLayout) findViewById(R.id.register_ll);

		TextView tv = (TextView) findViewById(R.id.register_tv);// 点击跳转协议界面
		tv.setOnClickListener(this);

		iv = (CheckBox) findViewById(R.id.register_check);// 点击勾选协议
		iv.setOnClickListener(this);
		// Starts true, so the first click on the box flips it to false and shows the off drawable.
		checked = true;
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_register;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Marks the screen started and opens the send-code button before any countdown has run.
		isStart = true;
		count.setText("发送验证码");
		canUse = true;
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {

		// A null or empty action code is ignored, and so is any action other than the two handled
		// here.
		if (Utils.isNotNull(baseBean.getActionCode())) {
			if (baseBean.getActionCode().equals("register")) {
				RegisterBean registerBean = (RegisterBean) baseBean;
			
				// Error code "0" means the account was created; any other value shows the server's
				// message.
				if (registerBean.getError_code().equals("0")) {// 注册成功
					Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
					// Stores both tokens through UserHelper; the screen itself stays open after
					// success.
					UserHelper.getInstance(this).setToken(
							registerBean.getToken());
					UserHelper.getInstance(this).setRefreshToken(
							registerBean.getRefresh_token());
				} else {
					Toast.makeText(this, registerBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else if (baseBean.getActionCode().equals("code")) {
				if (!baseBean.getError_code().equals("0")) {// 发送失败
					Toast.makeText(this, baseBean.getMsg(),
							Toast.LENGTH_SHORT).show();
				} else {// 短信发送成功
					// Restarts at 90 and locks the button at once; the first tick follows one
					// second later.
					countdown = 90;
					canUse = false;

					count.setText(countdown + "s后重发");
					// With the screen stopped, no tick is scheduled until onResume.
					if (isStart)
						handler.sendEmptyMessageDelayed(100, 1000);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.rl_register_code:// 发验证码
			// During a countdown canUse is false, so the click only shows a toast and sends
			// nothing.
			if (canUse) {
				String phone = et_phone.getText().toString();
				if (!Utils.isNotNull(phone)) {
					Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				HashMap<String, String> codeHashMap = new HashMap<String, String>();
				codeHashMap.put("phone", phone);
				codeHashMap.put("from", "register");
				// The sign is computed after phone and from are in the map, so it covers those two
				// entries and not itself.
				codeHashMap.put("sign", Utils.generateSign(codeHashMap));
				requestNetData(new ValidateCodeNetHelper(this, codeHashMap));
			} else
				Toast.makeText(this, "短信已发送", Toast.LENGTH_SHORT).show();
			break;
		case R.id.register_check:// 点击是否同意注册
			// Flips the field and swaps the box background to match the new state.
			checked = !checked;
			if (checked)
				iv.setBackgroundResource(android.R.drawable.checkbox_on_background);
			else
				iv.setBackgroundResource(android.R.drawable.checkbox_off_background);
			break;

		case R.id.register_register:// 点击注册
			// This gate reads the CheckBox's own checked state rather than the checked field.
			if (!iv.isChecked()) {
				Toast.makeText(this, "请勾选遵守用户协议", Toast.LENGTH_SHORT).show();
				break;
			}
			String code = et_code.getText().toString();
			if (!Utils.isNotNull(code)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The fields are checked in order: code, then password, then phone; the first empty
			// one stops the request with its own toast.
			String password = et_password.getText().toString();
			if (!Utils.isNotNull(password)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String phone = et_phone.getText().toString();
			if (!Utils.isNotNull(phone)) {
				Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			HashMap<String, String> registerHashMap = new HashMap<String, String>();
			registerHashMap.put("phone", phone);
			registerHashMap.put("code", code);
			registerHashMap.put("pwd", password);
			registerHashMap.put("device_id", GetPhoneState.getDeviceId(this));
			// Added last, so the sign covers phone, code, pwd and device_id.
			registerHashMap.put("sign", Utils.generateSign(registerHashMap));
			requestNetData(new RegisterNetHelper(this, registerHashMap));
			break;
		case R.id.register_tv:// 跳转到协议界面
			startActivity(new Intent(this, PrincipleActivity.class));

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isStart gates scheduling of further countdown ticks; a countdown that a stop
		// interrupted goes on.
		if (count != null && handler != null) {
			isStart = true;
			// The hasMessages check keeps a second tick chain from starting when a tick is still
			// queued. An example is a stop and resume within one second; two chains would count
			// down twice per second.
			if (!canUse && !handler.hasMessages(100))
				handler.sendEmptyMessageDelayed(100, 1000);
		}
	}

	@Override
	protected void onStop() {
		// Only clears isStart; an already queued tick still fires once but schedules no further
		// tick.
		if (count != null && handler != null) {
			isStart = false;
		}
		super.onStop();
	}
}
