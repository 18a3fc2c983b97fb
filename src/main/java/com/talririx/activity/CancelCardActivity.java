/*
 * Shows the user's cards for cancellation. On start it sends one signed token request. When the
 * reply tagged "major" comes back with error code "0", it binds that reply's card data to the list
 * through CancelCardAdapter. Other replies and non-zero codes leave the list empty.
 */
package com.talririx.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.talririx.R;
import com.talririx.adapter.CancelCardAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.IndexCard;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CancelCardNetHelper;

import java.util.HashMap;

public class CancelCardActivity extends BaseActivity {
	private ListView lv;
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "我的退卡");
		lv = (ListView) findViewById(R.id.cancelcard_lv);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_cancelcard;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		HashMap<String,String> hashMap = new HashMap<String, String>();
		hashMap.put("token", UserHelper.getInstance(this).getToken());
		// The sign is computed over the map as filled so far, so it goes in last; a key added
		// after it would not be covered.
		hashMap.put("sign", Utils.generateSign(hashMap));
		requestNetData(new CancelCardNetHelper(this, hashMap));
	}

	@Override
	protected void onSuccessResponse(BaseBean bean) {
		if(Utils.isNotNull(bean.getActionCode())){
			if(bean.getActionCode().equals("major")){
				IndexCard indexCard = (IndexCard) bean;
				if(indexCard.getError_code().equals("0")){
					lv.setAdapter(new CancelCardAdapter(this, indexCard.getData()));
				}
			}
		}
	}

}
