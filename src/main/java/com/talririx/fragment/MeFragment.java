/*
 * Builds the account page. initPageView looks up the profile, count and cash views and wires each
 * row to open another screen, and each resume fetches both the user profile and the company info.
 * onSuccessResponse fills the profile fields from an "info" reply and stores the cash string,
 * which the cash row passes to CashActivity. From a "phone" reply it stores the service number and
 * makes the header phone icon dial it. Until those replies arrive, the cash extra is unset and the
 * phone icon has no click listener.
 */
package com.talririx.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talririx.R;
import com.talririx.activity.CancelCardActivity;
import com.talririx.activity.CashActivity;
import com.talririx.activity.ChangePwd2Activity;
import com.talririx.activity.CommonActivity;
import com.talririx.activity.MainActivity;
import com.talririx.activity.OrderActivity;
import com.talririx.activity.PersonalInfoActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseFragment;
import com.talririx.bean.CompanyInfoBean;
import com.talririx.bean.UserInfoBean;
import com.talririx.common.Constant;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.CompanyInfoNetHelper;
import com.talririx.nethelper.UserInfoNetHelper;

import java.util.HashMap;

public class MeFragment extends BaseFragment {


	private TextView telephone;
	private RelativeLayout cancel;
	private TextView tv_card;
	private TextView tv_common;
	private TextView cash;
	private TextView name;
	private TextView age;
	private TextView mobile;
	/**
	 * Cash value kept from the last successful profile reply; null until then, so the cash row may
	 * pass a null extra.
	 */
	private String cashString;
	
	/**
	 * Refetches on every resume, so the counts and cash reflect changes made on other screens.
	 */
	@Override
	public void onResumePage() {
		init();
	}

	@Override
	protected void initPageView() {
		Utils.setTitle(contentView.findViewById(R.id.top_title_tv),"我的");
		telephone = (TextView) contentView.findViewById(R.id.top_telephone);
		// The icon is shown at once, but it gets a click listener only when a "phone" reply
		// arrives.
		telephone.setVisibility(View.VISIBLE);
		
		RelativeLayout rl_order = (RelativeLayout) contentView.findViewById(R.id.me_order);
		rl_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity,OrderActivity.class));
				
			}
		});
		RelativeLayout layout = (RelativeLayout) contentView.findViewById(R.id.me_about);
		View v_card = contentView.findViewById(R.id.me_card);
		v_card.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((MainActivity)activity).pageTo(MainActivity.page1,null);
				
			}
		});
		tv_card = (TextView) contentView.findViewById(R.id.me_cardnumber);
		
		View common = contentView.findViewById(R.id.me_merchant);
		common.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity,CommonActivity.class));
				
			}
		});
		tv_common = (TextView) contentView.findViewById(R.id.me_merchantnumber);
		
		View personalinfo = contentView.findViewById(R.id.me_personalinfo);
		personalinfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,PersonalInfoActivity.class));
			}
		});
		cash = (TextView) contentView.findViewById(R.id.me_cashnumber);
		RelativeLayout cash_rl = (RelativeLayout) contentView.findViewById(R.id.me_cash);
		cash_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,CashActivity.class);
				intent.putExtra("cash", cashString);
				activity.startActivity(intent);
			}
		});
		
		name = (TextView) contentView.findViewById(R.id.me_name);
		age = (TextView) contentView.findViewById(R.id.me_age);
		mobile = (TextView) contentView.findViewById(R.id.me_telephone);
		
		cancel = (RelativeLayout) contentView.findViewById(R.id.me_cancelcard);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				activity.startActivity(new Intent(activity,CancelCardActivity.class));
			}
		});
		RelativeLayout changepassword = (RelativeLayout) contentView.findViewById(R.id.me_changepassword);
		changepassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				activity.startActivity(new Intent(activity,ChangePwd2Activity.class));
			}
		});
		
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}
	
/**
 * Read at click time by the dial listener, so it always holds the number from the latest "phone"
 * reply.
 */
private String companyPhone ="";
		
		private void init() {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("token", UserHelper.getInstance(activity).getToken());
			// The sign is added after the token so that it is computed over the token alone.
			hashMap.put("sign", Utils.generateSign(hashMap));
			activity.requestNetData(new UserInfoNetHelper(activity, this, hashMap));
			// The company info request is unsigned and takes only a URL, built from the API base
			// and a string resource.
			activity.requestNetData(new CompanyInfoNetHelper(activity, this,Constant.API_URL + activity.getResources().getString(R.string.company_info)));

		}

		@Override
		public void onSuccessResponse(BaseBean baseBean) {
			if (Utils.isNotNull(baseBean.getActionCode())) {
				if (baseBean.getActionCode().equals("info")) {
					UserInfoBean infoBean = (UserInfoBean) baseBean;
					if (infoBean.getError_code().equals("0")) {
						// Both counts get fixed unit suffixes appended to the server values.
						tv_card.setText(infoBean.getCard_num()+"张");
						tv_common.setText(infoBean.getCollected_count()+"商户");
						cash.setText(infoBean.getCash());
						// Kept apart from the view so that the cash row click can send the raw
						// value on to CashActivity.
						cashString = infoBean.getCash();
						if (Utils.isNotNull(infoBean.getNickname())) {
							name.setText(infoBean.getNickname());
						} else {
							name.setText("匿名");
						}
						age.setText(infoBean.getAge());
						mobile.setText(infoBean.getPhone());
					}
				} else if (baseBean.getActionCode().equals("phone")) {
					CompanyInfoBean companyInfoBean = (CompanyInfoBean) baseBean;
					companyPhone = companyInfoBean.getCustomer_service_phone();
					// A new listener is set on each "phone" reply, replacing the previous one.
					telephone.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// ACTION_CALL places the call directly rather than opening the dialer,
							// which on Android requires the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL, 
		                               Uri.parse("tel:"+companyPhone));  
		                        startActivity(intent);
						}
					});
					
				} 
			}
		}
		@Override
		public int initPageLayoutID() {

			return R.layout.fragment_me;
		}
	}
