/*
 * Base page hosted in a BaseActivity that builds its view and reports when it becomes visible.
 * onCreateView inflates the layout from initPageLayoutID into contentView, then runs initPageView
 * and process before returning it. onAttach keeps the host cast to BaseActivity, and the attach,
 * resume, pause and hidden callbacks drive isShowingPage so onResumePage runs only for a visible
 * page. The progress helpers work on progressBarLayout and imgProgressBarIcon, which a subclass
 * must assign before calling them.
 */
package com.talririx.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevan.android.tools.ActivityManagerTool;
import com.lanvevan.android.tools.ykLog;

/**
 * Tracks whether this page is visible: onAttach and onResume set isShowingPage (onResume only
 * while the page is not hidden by a transaction), onPause clears it, and onResumePage runs only
 * while it is set.
 */
public abstract class BaseFragment extends Fragment {
	public final String tag = getClass().getSimpleName();
	public BaseActivity activity;

	public View contentView; // fragment主界面的layout对象
	public View baseMainView;

	/** 布局 */
	public LinearLayout progressBarLayout, linEmpty;
	private RelativeLayout ring;

	/** 空布局图标和提示文字 */
	public TextView textEmpty;
	public ImageView imgEmpty;

	public ImageView imgProgressBarIcon; // 进度条图标
	public ProgressBar progressBar;
	// 加载动画相关
	private TextView ring_tv;
	private ImageView iv1, iv2, iv3, iv4;
	private TextView tv1, tv2, tv3, tv4;

	/**
	 * 本次回调是否执行了onAttach方法
	 */
	private boolean isExceOnAttach = false;
	/**
	 * 该Fragment是否被隐藏了
	 */
	private boolean isHidePage = false;
	/** pager是否正在显示 */
	public boolean isShowingPage = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		isExceOnAttach = true;
		// The cast requires a BaseActivity host; any other activity throws ClassCastException
		// here.
		this.activity = (BaseActivity) activity;
		ykLog.i(tag, tag + ":onAttach");
		isShowingPage = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		ykLog.i(tag, tag + ":onResume");
		// 不是onAttach回调执行时回调onResume方法
		if (!isExceOnAttach && !isHidePage) {
			isShowingPage = true;
		}
		// 如果页面显示，执行显示入口
		if (isShowingPage) {
			onResumePage();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only records the state; showing a hidden page calls nothing until the next onResume.
		isHidePage = hidden;
	}

	public abstract int initPageLayoutID();

	protected abstract void initPageView();

	protected abstract void process(Bundle savedInstanceState);

	public abstract void onResumePage();

	/**
	 * 当有网络请求后调用
	 * 
	 * @param model
	 */
	public abstract void onSuccessResponse(BaseBean model);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ykLog.i(tag, tag + ":onCreateView");
		contentView = inflater.inflate(initPageLayoutID(), container, false);
		initPageView();
		process(savedInstanceState);
		return contentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		isExceOnAttach = false;
		isShowingPage = false;
		// Every pause passes the single argument 1 to onPausePage.
		onPausePage(1);
		ykLog.i(tag, tag + ":onPause");
	}

	// 当页面离开时回调
	public void onPausePage(Object... object) {
	}

	public boolean onBack() {
		return false;
	}

	private Bundle bundle;

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	
	/** 显示进度指示器 */
	public void showProgressBar() {
		// Clearing the resource first lets a background colour set later by
		// showProgressBarAndBackGround take effect.
		progressBarLayout.setBackgroundResource(0); // 防止在有背景图的地方使用setBackgroundColor无效，要先清除背景
		imgProgressBarIcon.setVisibility(View.GONE);
		progressBarLayout.setVisibility(View.VISIBLE);
	}
	
	/** 显示进度指示器并设置背景，两个参数都为0时使用白色背景 */
	public void showProgressBarAndBackGround(int res, int color) {
		progressBarLayout.setVisibility(View.VISIBLE);
		imgProgressBarIcon.setVisibility(View.VISIBLE);
		// A resource wins over a colour: res=5, color=RED gives the resource; res=0, color=0 gives
		// white.
		if (res != 0) {
			progressBarLayout.setBackgroundResource(res);
		} else if (color != 0) {
			progressBarLayout.setBackgroundColor(color);
		} else {
			progressBarLayout.setBackgroundColor(Color.WHITE);
		}
	}
	
	/** 隐藏进度指示器 */
	public void hideProgressBar() {
		// The background is cleared so the next showProgressBar starts without the old image.
		progressBarLayout.setBackgroundResource(0);
		progressBarLayout.setVisibility(View.GONE);
	}
	
	private class mOnClickListener implements View.OnClickListener {
		@SuppressWarnings("unused")
		private BaseActivity activity;

		private mOnClickListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			default:
				break;
			}
		}
	}
	
	public void exitApp() {
		ActivityManagerTool.getActivityManager().exit();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
