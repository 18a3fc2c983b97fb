/*
 * Static page confirming a card cancellation. It sends no request, and its button opens the card
 * cancellation list again.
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

public class CancelCardSuccessActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "退卡成功");
		RelativeLayout ok = (RelativeLayout) findViewById(R.id.cancelcardsuccess_rl);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This page is not finished here, so it stays on the back stack below the new list
				// page; the list is loaded afresh by CancelCardActivity's own request.
				startActivity(new Intent(CancelCardSuccessActivity.this,CancelCardActivity.class));
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cancelcardsuccess;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {
		
	}

}
