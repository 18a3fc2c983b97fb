/*
 * Filled from the data object of the WeChat pay reply. Its seven values match one to one the seven
 * parameters of WxpayEngine.pay, which copies them into a PayReq.
 */
package com.talririx.bean;

import java.io.Serializable;

/**
 * The WeChat pay parameters; package2 stands for WeChat's "package", a Java keyword.
 */
public class WXData implements Serializable {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * timestamp stays a String because WxpayEngine assigns it directly to PayReq.timeStamp.
	 */
	private String timestamp;
	private String package2;
	/**
	 * sign is carried through unchanged; nothing in this class checks or recomputes it.
	 */
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPackage2() {
		return package2;
	}

	public void setPackage2(String package2) {
		this.package2 = package2;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
