/*
 * Wraps the order list in data, an array of OrderData that the reply parser fills element by
 * element.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the order list.
 */
public class OrderBean extends BaseBean {

	private OrderData[] data;

	public OrderBean(String actionCode) {
		super(actionCode);
	}

	public OrderData[] getData() {
		return data;
	}

	public void setData(OrderData[] data) {
		this.data = data;
	}

}
