/*
 * Static page telling the user that a card cancellation failed. It sends no request, so process
 * and onSuccessResponse stay empty, and ok only finishes the page to return to the screen beneath.
 */
package com.talririx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.Utils;

public class CancelCardFailActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "退卡失败");
		Utils.setBackButton(this);
		RelativeLayout ok = (RelativeLayout) findViewById(R.id.cancelcardfail_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cancelcardfail;
	}

	/**
	 * Nothing to load: the page shows only its layout content.
	 */
	@Override
	protected void process(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {
		
	}

}
