/*
 * Payment failure page with no title: a tap on its one view finishes it, and because it sends no
 * requests, process and onSuccessResponse are empty.
 */
package com.talririx.activity;

import android.os.Bundle;
import android.view.View;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;

public class PayFailActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		View fail = findViewById(R.id.rl_payfail);
		fail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_payfail;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {

	}

}
