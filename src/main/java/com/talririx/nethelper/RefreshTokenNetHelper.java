/*
 * Defines the token refresh request and acts on its result: the response is read into a
 * RefreshTokenBean, and when its error code is "0" the new token and refresh token are saved
 * through UserHelper.
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseNetHelper;
import com.talririx.bean.RefreshTokenBean;
import com.talririx.common.Constant;
import com.talririx.common.UserHelper;

import java.util.HashMap;

/*
 * 刷新token
 */
public class RefreshTokenNetHelper extends BaseNetHelper {

	private HashMap<String, String> hashMap;

	public RefreshTokenNetHelper(BaseActivity ac, HashMap<String, String> map) {
		super(ac);
		this.hashMap = map;
	}

	@Override
	public String initServerUrl() {
		// activity here is the field inherited from BaseNetHelper, since this class declares none.
		return Constant.API_URL
				+ activity.getResources().getString(R.string.refresh_token);
	}

	@Override
	public HashMap<String, String> initParameter() {
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new RefreshTokenBean("refreshToken");
	}

	@Override
	public void requestSuccess(Object obj) {

		// The cast throws ClassCastException if obj is anything other than a RefreshTokenBean, the
		// type getModel supplies.
		RefreshTokenBean rtb = (RefreshTokenBean) obj;

		// Only error code "0" updates the stored tokens; any other code leaves both as they were.
		if (rtb.getError_code().equals("0")) {
			UserHelper.getInstance(activity).setToken(rtb.getToken());
			// The token is written first, then the refresh token, each through its own
			// UserHelper.getInstance call.
			UserHelper.getInstance(activity).setRefreshToken(
					rtb.getRefresh_token());
		}
	}

}
