/*
 * The same token pair as LoginBean, read from the register reply; after registering, the register
 * job asserts that both stored values equal the server's.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of register: the new session tokens.
 */
public class RegisterBean extends BaseBean {

	private String token;
	private String refresh_token;

	public RegisterBean(String actionCode) {
		super(actionCode);
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

}
