/*
 * Carries the token pair that replaces the stored session after a refresh; the session job expects
 * both stored values to match the server's new pair.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the token refresh: the new session tokens.
 */
public class RefreshTokenBean extends BaseBean {

	private String token;
	private String refresh_token;

	public RefreshTokenBean(String actionCode) {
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
