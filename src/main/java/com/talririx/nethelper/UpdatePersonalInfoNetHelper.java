/*
 * Sends the caller's map unchanged to the path named by R.string.update under Constant.API_URL;
 * the reply is modelled as a plain BaseBean tagged "update".
 */
package com.talririx.nethelper;

import com.talririx.R;
import com.talririx.base.BaseActivity;
import com.talririx.base.BaseBean;
import com.talririx.base.BaseNetHelper;
import com.talririx.common.Constant;

import java.util.HashMap;

public class UpdatePersonalInfoNetHelper extends BaseNetHelper {

	private BaseActivity activity;
	private HashMap<String, String> hashMap;

	public UpdatePersonalInfoNetHelper(BaseActivity activity,
			HashMap<String, String> hashMap) {
		super(activity);
		this.activity = activity;
		this.hashMap = hashMap;
	}

	@Override
	public String initServerUrl() {
		// Looked up from the activity's resources each time, so the activity must be non-null when
		// the URL is requested.
		return Constant.API_URL
				+ activity.getResources().getString(R.string.update);
	}

	@Override
	public HashMap<String, String> initParameter() {
		// Returned as is; no Utils.generateParamHashMap step is applied, unlike TixianNetHelper.
		return hashMap;
	}

	@Override
	public Object getModel() {
		return new BaseBean("update");
	}

}
