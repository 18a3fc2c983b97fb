/*
 * Requests the R.string.sendmsg path under Constant.API_URL with the caller's map as parameters,
 * modelling the reply as a BaseBean tagged "code".
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;

import java.util.HashMap;

// 验证码请求
public class ValidateCodeNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public ValidateCodeNetHelper(BaseActivity activity,
			HashMap<String, String> hashMap) {
		super(activity);
		this.activity = activity;
		this.hashMap = hashMap;
	}

	@Override
	public String initServerUrl() {
		// Resolved through the activity's resources on each call, so a null activity fails here
		// with a NullPointerException.
		return Constant.API_URL
				+ activity.getResources().getString(R.string.sendmsg);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Same map object the constructor received, so caller changes made before this runs are
		// what gets sent.
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new BaseBean("code");
	}

}
