/*
 * One element of CashDetailBean's data array, filled key by key from one JSON object; every value,
 * numbers included, is kept as text.
 */
package com.talririx.bean;

import java.io.Serializable;

/**
 * One cash record: data_type "0" money from a refund, "1" a withdrawal.
 */
public class CashDetailData implements Serializable {

	/**
	 * data_type is text, so compare it with equals against "0" or "1"; a record with any other
	 * value matches neither.
	 */
	private String data_type;
	private String price;
	/**
	 * price_before and price_after are stored as the server sends them; nothing here checks them
	 * against price.
	 */
	private String price_before;
	private String price_after;
	private String pay_type;
	private String pay_no;
	private String recipient_no;
	/**
	 * created_at is kept exactly as sent; no date parsing or time zone handling happens in this
	 * class.
	 */
	private String created_at;

	public String getData_type() {
		return data_type;
	}

	public void setData_type(String data_type) {
		this.data_type = data_type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_before() {
		return price_before;
	}

	public void setPrice_before(String price_before) {
		this.price_before = price_before;
	}

	public String getPrice_after() {
		return price_after;
	}

	public void setPrice_after(String price_after) {
		this.price_after = price_after;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_no() {
		return pay_no;
	}

	public void setPay_no(String pay_no) {
		this.pay_no = pay_no;
	}

	public String getRecipient_no() {
		return recipient_no;
	}

	public void setRecipient_no(String recipient_no) {
		this.recipient_no = recipient_no;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

}
