/*
 * Login screen. A press on the login button checks that the phone and password fields are
 * non-empty, signs them and sends a login request. A "major" response with error code "0" stores
 * the token and refresh token through UserHelper and opens MainActivity; any other error code
 * shows a toast. Two text links open the password-recovery and registration screens. MRequest is a
 * Volley StringRequest that sends the map given at construction as its form parameters.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.LoginBean;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.LoginNetHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText tv_username, tv_password;
	private RelativeLayout login;
	private TextView tv_findpassword, tv_register;

	@Override
	protected void initPageView() {
		tv_username = (EditText) findViewById(R.id.login_username);
		tv_password = (EditText) findViewById(R.id.login_password);
		login = (RelativeLayout) findViewById(R.id.login_login);
		tv_findpassword = (TextView) findViewById(R.id.login_findpassword);
		tv_register = (TextView) findViewById(R.id.login_register);

		tv_register.setOnClickListener(this);
		tv_findpassword.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_login;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {
		// 登录
		if (Utils.isNotNull(baseBean.getActionCode()) && baseBean.getActionCode().equals("major")) {
			LoginBean b = (LoginBean) baseBean;
			if (b.getError_code().equals("0")) {
				// Both tokens are stored before MainActivity starts, so screens opened from there
				// can read them.
				UserHelper.getInstance(this).setToken(b.getToken());
				UserHelper.getInstance(this).setRefreshToken(b.getRefresh_token());
				startActivity(new Intent(this, MainActivity.class));
			} else {
				Toast.makeText(this, "账户或密码错误！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_findpassword:
			startActivity(new Intent(this, ChangePwd2Activity.class));
			break;
		case R.id.login_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.login_login:
			// The username is checked first, so at most one toast appears. An empty field is
			// reported and no request is sent.
			if (!Utils.isNotNull(tv_username.getText().toString())) {
				Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			} else if (!Utils.isNotNull(tv_password.getText().toString())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("phone", tv_username.getText().toString());
				hashMap.put("pwd", tv_password.getText().toString());
				// The sign is computed over phone and pwd before it is added, so it does not cover
				// itself.
				hashMap.put("sign", Utils.generateSign(hashMap));
				requestNetData(new LoginNetHelper(this, hashMap));
			}
			break;
		}
	}

	/**
	 * Volley calls getParams to build the form body for POST and PUT requests. The map is returned
	 * exactly as it was passed in.
	 */
	private class MRequest extends StringRequest {
		private HashMap<String, String> hashMap;

		public MRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HashMap<String, String> hashMap) {
			super(method, url, listener, errorListener);
			this.hashMap = hashMap;
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			return hashMap;
		}

	}
}
