package com.talririx.activity;

import android.os.Bundle;

import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;

/**
 * Every BaseActivity hook is left empty here: no views are bound, the layout ID is 0, and no
 * request or reply is handled.
 */
public class Welcome0Activity extends BaseActivity {

	@Override
	protected void initPageView() {


	}

	@Override
	protected int initPageLayoutID() {
		return 0;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	
		
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {

		
		
	}



}
