/*
 * Home page credit card response holding an error code and an array of card entries.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * 主页底部信用卡
 * 
 */
public class IndexCard extends BaseBean {
	private String error_code;
	/**
	 * Defaults to an empty array, not null, so callers can loop over it before any data is set.
	 */
	private IndexCardData[] data = new IndexCardData[] {};

	public IndexCard(String url) {
		super(url);
	}

	@Override
	public String getError_code() {
		return error_code;
	}

	@Override
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public IndexCardData[] getData() {
		return data;
	}

	public void setData(IndexCardData[] data) {
		this.data = data;
	}

}
