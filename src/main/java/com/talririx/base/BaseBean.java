package com.talririx.base;

import java.io.Serializable;

/**
 * Base of every reply bean: the action code that the request gave it (the screen tells its
 * replies apart by it) and the server's error_code and msg.
 */
public class BaseBean implements Serializable {

	private String actionCode;
	private String error_code;
	private String msg;

	public BaseBean(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getActionCode() {
		return actionCode;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
