/*
 * Shows a splash image, then either guide pages or the next screen. process hides the pager, shows
 * the welcome0 image and posts message 100. The delay is 3.5 s when TalririxApplication.count is 0
 * and none otherwise. The handler swaps the image for the pager and calls startWelcome. On first
 * boot that builds four guide pages, with the fourth leading on when clicked; otherwise
 * goToActivity opens MainActivity or LoginActivity by login state and finishes. onDestroy removes
 * a pending message 100.
 */
package com.talririx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.talririx.R;
import com.talririx.adapter.WelcomeAdapter;
import com.talririx.application.TalririxApplication;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.common.SharePreferenceHelper;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.lanvevan.android.tools.ykLog;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

	private ViewPager pager;
	private ImageView iv;

	/**
	 * The callback returns true for every message, so none falls through to a handleMessage
	 * override.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 100) {// 移除欢迎图片
				pager.setVisibility(View.VISIBLE);
				iv.setVisibility(View.GONE);
				startWelcome();
			}

			return true;
		}
	});

	@Override
	protected void initPageView() {
		pager = (ViewPager) findViewById(R.id.welcome_viewpager);
		iv = (ImageView) findViewById(R.id.welcome_iv);

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		pager.setVisibility(View.GONE);

		iv.setBackgroundResource(R.drawable.welcome0);
		iv.setVisibility(View.VISIBLE);
		ykLog.d("count", "count = " + TalririxApplication.count);
		// The 3.5-second splash runs only while TalririxApplication.count is 0; otherwise message
		// 100 is posted with no delay.
		if (TalririxApplication.count == 0)// 欢迎界面出现3.5秒
			handler.sendEmptyMessageDelayed(100, 3500);
		else
			handler.sendEmptyMessageDelayed(100, 0);

	}

	private void startWelcome() {
		// Launch time is recorded below after this check, on both the first-boot and later-boot
		// paths.
		if (Utils.isFirstBoot(this)) {
			ArrayList<View> views = new ArrayList<View>();
			View welcome1 = View.inflate(this, R.layout.welcome_1, null);
			View welcome2 = View.inflate(this, R.layout.welcome_2, null);
			View welcome3 = View.inflate(this, R.layout.welcome_3, null);
			View welcome4 = View.inflate(this, R.layout.welcome_4, null);
			// Only the last page has a click listener, so the user must reach page four to leave
			// the guide.
			welcome4.setOnClickListener(new OnClick());
			views.add(welcome1);
			views.add(welcome2);
			views.add(welcome3);
			views.add(welcome4);
			WelcomeAdapter adapter = new WelcomeAdapter(views);
			pager.setAdapter(adapter);
		} else {
			goToActivity();
		}

		SharePreferenceHelper.setLaunchTime(this);
	}

	@Override
	protected void onSuccessResponse(BaseBean baseBean) {

	}

	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			goToActivity();
		}
	}

	private void goToActivity() {

		// Both branches call finish, so back from the next screen does not return to the splash.
		if (UserHelper.getInstance(this).isLogin()) {// 登陆过
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen closed during the splash starts neither main nor login.
		handler.removeMessages(100);
	}
}
