/*
 * Lists the user's saved cards: process sends the stored token, plus a sign generated from it,
 * through CommonNetHelper, and onSuccessResponse fills the list with a CardAdapter when the reply
 * carries action code major and error_code "0".
 */
package com.talririx.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.talririx.R;
import com.talririx.adapter.CardAdapter;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.bean.IndexCard;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CommonNetHelper;

import java.util.HashMap;

public class CommonActivity extends BaseActivity{

	private ListView lv;
	
	@Override
	protected void initPageView() {
		Utils.setBackButton(this);
		Utils.setTitle(findViewById(R.id.top_title_tv), "我的常用");
		
		lv = (ListView) findViewById(R.id.common_lv);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_common;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		
		// 请求常用卡列表
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("token", UserHelper.getInstance(this).getToken());
		// sign is added after token, so generateSign is called with the token present.
		hm.put("sign", Utils.generateSign(hm));
		requestNetData(new CommonNetHelper(this, hm));
	}
	
	@Override
	protected void onSuccessResponse(BaseBean bb) {
		
		if(Utils.isNotNull(bb.getActionCode())&&bb.getActionCode().equals("major")){
			
			// Replies under major are cast to IndexCard before the error check, so that type must
			// arrive even on failure.
			IndexCard cardBean = (IndexCard)bb;
			
			if(cardBean.getError_code().equals("0")){
				
				CardAdapter adapter = new CardAdapter(this, cardBean.getData());
				lv.setAdapter(adapter);
				
			}
			
		}
	};

}
