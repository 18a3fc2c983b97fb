/*
 * Last step of password recovery: takes the phone number and SMS code from the intent, asks for
 * the new password twice, and submits all three through ChangePwdNetHelper. The page finishes at
 * once if either extra is missing. A major reply with error_code "0" toasts success and opens
 * LoginActivity; any other error shows the server's msg when there is one.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.Utils;
import com.talririx.nethelper.ChangePwdNetHelper;

import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout confirm;
	private EditText et1,et2;
	private String phone, code;
	
	@Override
	protected void initPageView() {
		et1 = (EditText) findViewById(R.id.changepwd_newpwd);
		et2 = (EditText) findViewById(R.id.changepwd_again);
		
		confirm = (RelativeLayout) findViewById(R.id.changepwd_confirm);
		confirm.setOnClickListener(this);
	}
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_changepwd;
	}
	
	@Override
	protected void process(Bundle savedInstanceState) {
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		
		// Either value missing is enough to close the page, since the request needs both.
		if(!Utils.isNotNull(phone)||!Utils.isNotNull(code)){
			Toast.makeText(this, "缺少手机号码或验证码, 请退回上一步", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	@Override
	protected void onSuccessResponse(BaseBean bb) {
		
		if(Utils.isNotNull(bb.getActionCode())){

			if(bb.getActionCode().equals("major")){
				
				if(bb.getError_code().equals("0")){
					
					Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(this, LoginActivity.class));
				}else{
					if(Utils.isNotNull(bb.getMsg())){
						Toast.makeText(this, bb.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepwd_confirm:
			// Checks run in order: new password, repeat, then an exact string match; only the
			// first failure is shown.
			if(!Utils.isNotNull(et1.getText().toString())){
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			}else if(!Utils.isNotNull(et2.getText().toString())){
				Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
			}else if(!et1.getText().toString().equals(et2.getText().toString())){
				Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			}else{
				
				HashMap<String, String> cmap = new HashMap<String, String>();
				cmap.put("phone", phone);
				cmap.put("code", code);
				cmap.put("pwd", et1.getText().toString());
				// sign is computed after phone, code and pwd are in the map, so generateSign is
				// called with all three present.
				cmap.put("sign", Utils.generateSign(cmap));
				requestNetData(new ChangePwdNetHelper(this, cmap));
			}
			break;
		default:
			break;
		}
	}
}
