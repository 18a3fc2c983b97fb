/*
 * Supplies only its layout id to BaseFragment; its page hooks and response handler do nothing, so
 * the page shows a static layout and sends no requests.
 */
package com.talririx.fragment;

import android.os.Bundle;

import com.talririx.R;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseFragment;

public class ScanFragment extends BaseFragment {
	
	@Override
	public void onResumePage() {
	}

	@Override
	protected void initPageView() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	@Override
	public void onSuccessResponse(BaseBean baseBean) {
	}

	@Override
	public int initPageLayoutID() {
		return R.layout.fragment_scan;
	}
}
