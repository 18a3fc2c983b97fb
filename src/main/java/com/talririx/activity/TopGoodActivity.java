/*
 * Shows a ranking list. process requests the "tools/rank-tuhao" path through TopGoodNetHelper. A
 * "top" reply fills the ListView through TopGoodAdapter. It shares the activity_topgood layout
 * with TopBadActivity.
 */
package com.talririx.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.talririx.R;
import com.talririx.adapter.TopGoodAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.TopGoodBean;
import com.talririx.common.Utils;
import com.talririx.nethelper.TopGoodNetHelper;

public class TopGoodActivity extends BaseActivity {

	private ListView lv;

	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "土豪榜");
		lv = (ListView) findViewById(R.id.topgood_lv);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_topgood;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		requestNetData(new TopGoodNetHelper(this,"tools/rank-tuhao"));
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {

		if (Utils.isNotNull(baseBean.getActionCode())) {

			if (baseBean.getActionCode().equals("top")) {
				TopGoodBean bean = (TopGoodBean) baseBean;
				// Unlike TopBadActivity, this branch does not check the error code, so the data of
				// any "top" reply goes to the adapter.
				lv.setAdapter(new TopGoodAdapter(this, bean.getData()));
			}

		}
	}
}
