/*
 * Fixed page that sets the back button and title over its layout; it sends no requests, so process
 * and onSuccessResponse do nothing.
 */
package com.talririx.activity;

import android.os.Bundle;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.Utils;

public class CreditActivity extends BaseActivity{
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "信誉说明");
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_credit;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void onSuccessResponse(BaseBean bb) {
		
	}
}
