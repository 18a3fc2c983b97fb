/*
 * Shows the payment-success screen: initPageView sets the title and makes the confirm row open
 * MainActivity. The layout comes from initPageLayoutID, and the remaining BaseActivity hooks are
 * left empty.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.Utils;

public class PaySuccessActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "付款成功");
		RelativeLayout ok=(RelativeLayout)findViewById(R.id.rl_paysuccess);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new MainActivity is started without calling finish() on this screen.
				startActivity(new Intent(PaySuccessActivity.this, MainActivity.class));				
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_paysuccess;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {

	}


}
