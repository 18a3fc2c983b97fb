/*
 * Wraps the ranking as an array of TopBadData filled by the reply parser; it stays null when the
 * reply has no data.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the deadbeat merchants ranking.
 */
public class TopBadBean extends BaseBean {

	private TopBadData[] data;

	public TopBadBean(String actionCode) {
		super(actionCode);
	}

	public TopBadData[] getData() {
		return data;
	}

	public void setData(TopBadData[] data) {
		this.data = data;
	}

}
