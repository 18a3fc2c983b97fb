/*
 * Menu screen with two rows: one opens TopGoodActivity and the other TopBadActivity. It makes no
 * network request, so process and onSuccessResponse are empty.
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

public class TopSelectActivity extends BaseActivity {

	@Override
	protected void initPageView() {
		Utils.setTitle(findViewById(R.id.top_title_tv), "排行榜");
		Utils.setBackButton(this);
		
		RelativeLayout good = (RelativeLayout) findViewById(R.id.topselect_good);
		RelativeLayout bad = (RelativeLayout) findViewById(R.id.topselect_bad);
		// Each row starts its list screen without finishing this one, so back returns to the menu.
		good.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TopSelectActivity.this,
						TopGoodActivity.class));
			}
		});
		bad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(TopSelectActivity.this,
						TopBadActivity.class));
			}
		});
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_topselect;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {

	}

}
