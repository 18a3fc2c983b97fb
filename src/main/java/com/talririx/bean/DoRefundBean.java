/*
 * Holds the two amounts that the refund preparation reply returns, both as strings, set by the
 * reply parser through setters named after their JSON keys.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the refund preparation: the refundable amount and the balance.
 */
public class DoRefundBean extends BaseBean {

	/**
	 * Kept as text; parse before comparing, and allow for null when the reply lacks the key.
	 */
	private String refund_price;
	private String total_price;

	public DoRefundBean(String actionCode) {
		super(actionCode);
	}

	public String getRefund_price() {
		return refund_price;
	}

	public void setRefund_price(String refund_price) {
		this.refund_price = refund_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
