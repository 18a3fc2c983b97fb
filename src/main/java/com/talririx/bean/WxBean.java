/*
 * Wraps the single data object of the WeChat pay reply; data stays null when the reply lacks it.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the WeChat pay request.
 */
public class WxBean extends BaseBean {

	private WXData data;

	public WxBean(String actionCode) {
		super(actionCode);
	}

	public WXData getData() {
		return data;
	}

	public void setData(WXData data) {
		this.data = data;
	}

}
