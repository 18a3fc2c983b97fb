/*
 * Shows the balance handed over by CashActivity and fills a list of withdrawal records that
 * CashDetailNetHelper fetches as soon as the page processes. Only a reply with action code cash
 * and error_code "0" sets the list adapter; any other reply leaves the list empty.
 */
package com.talririx.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.adapter.CashDetailAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.CashDetailBean;
import com.talririx.common.Utils;
import com.talririx.nethelper.CashDetailNetHelper;

public class CashDetailActivity extends BaseActivity {

	private TextView total;
	private ListView lv;
	
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "提现");
		
		total = (TextView) findViewById(R.id.cashdetail_total);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.cashdetail_cash);
		lv = (ListView) findViewById(R.id.cashdetail_lv);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cashdetail;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// The total extra is shown as given; when opened from CashActivity it is at least "0.00".
		total.setText("现金: ¥"+getIntent().getStringExtra("total"));
		
		requestNetData(new CashDetailNetHelper(this));
	}

	@Override
	protected void onSuccessResponse(BaseBean bb) {
		if(Utils.isNotNull(bb.getActionCode())){
			if(bb.getActionCode().equals("cash")){
				// The cast happens before the error check, so a cash reply must be a
				// CashDetailBean even when it reports an error.
				CashDetailBean cdb = (CashDetailBean)bb;
				if(bb.getError_code().equals("0")){
					lv.setAdapter(new CashDetailAdapter(cdb.getData(), this));
				}
			}
		}
	}
}
