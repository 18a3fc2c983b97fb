/*
 * Shows the user agreement page from the activity_principle layout, with a title and a back
 * button; it loads no data, so process and onSuccessResponse stay empty.
 */
package com.talririx.activity;

import android.os.Bundle;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.Utils;

public class PrincipleActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "用户协议");
		Utils.setBackButton(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_principle;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}
	@Override
	protected void onSuccessResponse(BaseBean bean) {

	}


}
