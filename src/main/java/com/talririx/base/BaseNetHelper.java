/*
 * Base for request helpers whose responses parse to BaseBean. Both constructors use the
 * NetHeaderHelper singleton and the BaseActivity host. requestSuccess first runs handleError, then
 * hands the bean to the fragment if one was given, otherwise to the activity's onSuccessResponse.
 */
package com.talririx.base;

import android.content.Intent;

import com.talririx.activity.LoginActivity;
import com.talririx.common.NetHeaderHelper;
import com.talririx.common.UserHelper;
import com.talririx.common.Utils;
import com.talririx.nethelper.RefreshTokenNetHelper;
import com.lanvevan.android.net.ConnectNetHelper;
import com.lanvevan.android.net.ErrorInfo;

import java.util.HashMap;

public abstract class BaseNetHelper extends ConnectNetHelper {

	/**
	 * 结果回调给activity
	 * 
	 * @param activity
	 */
	public BaseNetHelper(BaseActivity activity) {
		super(NetHeaderHelper.getInstance(), activity);
	}

	/**
	 * 结果回调给fragment
	 */
	public BaseNetHelper(BaseActivity activity, BaseFragment frg) {
		super(NetHeaderHelper.getInstance(), activity);
		fragment = frg;
	}

	/**
	 * Stays null with the one-argument constructor, which sends results to the activity.
	 */
	private BaseFragment fragment;

	@Override
	public void requestSuccess(Object obj) {
		// The parsed model must be a BaseBean; any other type throws ClassCastException.
		BaseBean baseBean = (BaseBean) obj;
		if (fragment != null) { // 开发Fragment界面，传入onSuccessResponse
			// handleError runs first, but the page still receives the bean even after login was
			// opened or a refresh was queued.
			handleError(baseBean);
			fragment.onSuccessResponse(baseBean);
		} else { // 开发Activity界面，传入onSuccessResponse
			handleError(baseBean);
			((BaseActivity) activity).onSuccessResponse(baseBean);
		}
	}

	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		super.requestNetDataFail(errorInfo);
	}

	@Override
	public abstract Object getModel();

	@Override
	public Object initParser() {
		return null;
	}

	/**
	 * 处理服务器返回的错误码：
	 * 40100 -- 跳转登录；
	 * 40101 -- 刷新token
	 * 
	 * @param baseBean
	 */
	private void handleError(BaseBean baseBean) {
		if (Utils.isNotNull(baseBean.getError_code())) {
			// 40100 opens LoginActivity; 40101 sends a token refresh; other codes change nothing
			// here.
			if (baseBean.getError_code().equals("40100")) { // 直接退出登录
				activity.startActivity(new Intent(activity,
						LoginActivity.class));
			} else if (baseBean.getError_code().equals("40101")) { // 刷新token
				if (activity instanceof BaseActivity) {
					// The sign is computed over a map holding only refresh_token, then added to
					// it, and the request goes through the host's requestNetData.
					HashMap<String, String> params2 = new HashMap<String, String>();
					params2.put("refresh_token", UserHelper.getInstance(
							activity).getRefreshToken());
					params2.put("sign", Utils.generateSign(params2));
					((BaseActivity) activity)
							.requestNetData(new RefreshTokenNetHelper(
									(BaseActivity) activity, params2));
				}
			}
		}
	}
}
