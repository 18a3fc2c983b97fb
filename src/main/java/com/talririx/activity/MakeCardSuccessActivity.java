/*
 * Page that AlipayEngine's success callback in OrderPayActivity opens. It sets its title, and its
 * single button starts MainActivity. It sends no requests, so process and onSuccessResponse stay
 * empty.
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
 * 办卡成功界面
 *
 */
public class MakeCardSuccessActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "办卡成功");
		RelativeLayout go = (RelativeLayout) findViewById(R.id.rl_makecardsuccess);
		go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts MainActivity without calling finish(), so this page is not closed here.
				startActivity(new Intent(MakeCardSuccessActivity.this, MainActivity.class));
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_makecardsuccess;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {

	}

}
