/*
 * Page opened by MakeCardActivity when an order request comes back with a non-zero error code. It
 * sets its title in process, and a tap on its one button view finishes it.
 */
package com.talririx.activity;

import android.os.Bundle;
import android.view.View;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.Utils;

/**
 * 资信审查拒绝时页面
 *
 */
public class MakeCardCreditFailActivity extends BaseActivity {

	@Override
	protected void initPageView() {
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_makecardcreditfail;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		Utils.setTitle(findViewById(R.id.top_title_tv), "办卡失败");
		View view = findViewById(R.id.rl_makecardcreditfail);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * This page sends no requests, so there is no response to handle.
	 */
	@Override
	protected void onSuccessResponse(BaseBean bean) {

	}

}
