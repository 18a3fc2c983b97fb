/*
 * Wraps the ranking as an array of TopGoodData filled by the reply parser; it stays null when the
 * reply has no data.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the big spenders ranking.
 */
public class TopGoodBean extends BaseBean {

	private TopGoodData[] data;

	public TopGoodBean(String actionCode) {
		super(actionCode);
	}

	public TopGoodData[] getData() {
		return data;
	}

	public void setData(TopGoodData[] data) {
		this.data = data;
	}

}
