/*
 * Shows a ranking list. process fires one TopBadNetHelper request, and a "top" reply with error
 * code "0" fills the ListView through TopBadAdapter. Any other reply leaves the list empty without
 * a message. It reuses the activity_topgood layout and its list id.
 */
package com.talririx.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.talririx.R;
import com.talririx.adapter.TopBadAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.TopBadBean;
import com.talririx.common.Utils;
import com.talririx.nethelper.TopBadNetHelper;

public class TopBadActivity extends BaseActivity {

	private ListView lv;

	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "老赖榜");
		lv = (ListView) findViewById(R.id.topgood_lv);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_topgood;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		requestNetData(new TopBadNetHelper(this));
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {

		if (Utils.isNotNull(baseBean.getActionCode())) {

			if (baseBean.getActionCode().equals("top")) {
				TopBadBean bean = (TopBadBean) baseBean;
				// A non-zero error code leaves the list empty with no message.
				if (bean.getError_code().equals("0")) {
					lv.setAdapter(new TopBadAdapter(this, bean.getData()));
				}
			}

		}
	}
}
