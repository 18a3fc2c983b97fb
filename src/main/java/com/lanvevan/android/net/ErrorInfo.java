package com.lanvevan.android.net;

/**
 * Why a request failed: 3 no network, 5 request or parse error.
 */
public class ErrorInfo {
	public static final int NO_NETWORK = 3;
	public static final int REQUEST_ERROR = 5;

	private int errorCode;
	private String errorMsg;

	public ErrorInfo(int errorCode) {
		this(errorCode, null);
	}

	public ErrorInfo(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** The given message, or a default one for the code when none was given. */
	public String getErrorMsg() {
		if (errorMsg != null && errorMsg.length() > 0) {
			return errorMsg;
		}
		return errorCode == NO_NETWORK ? "网络不可用，请检查网络设置" : "数据加载失败，请稍后再试";
	}
}
