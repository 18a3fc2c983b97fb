/*
 * Wraps the cash record list; data can stay null when the reply has no data key, so check it
 * before iterating.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the cash records.
 */
public class CashDetailBean extends BaseBean {

	private CashDetailData[] data;

	public CashDetailBean(String actionCode) {
		super(actionCode);
	}

	public CashDetailData[] getData() {
		return data;
	}

	public void setData(CashDetailData[] data) {
		this.data = data;
	}

}
