/*
 * Page that AlipayEngine's failure callback in OrderPayActivity opens. It wires two buttons in
 * initPageView: one finishes this page, the other starts MainActivity.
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

/**
 * 办卡失败时的页面
 *
 */
public class MakeCardFailActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "办卡失败");
		RelativeLayout ok = (RelativeLayout) findViewById(R.id.rl_makecardfailok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Unlike the first button, this one leaves the page open beneath MainActivity, because it
		// does not call finish().
		RelativeLayout cancel = (RelativeLayout) findViewById(R.id.rl_makecardfailcancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MakeCardFailActivity.this, MainActivity.class));
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_makecardfail;
	}

	/**
	 * All setup happens in initPageView, and no request is sent, so this method and
	 * onSuccessResponse stay empty.
	 */
	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {

	}

}
