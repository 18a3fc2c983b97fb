/*
 * Element of IndexCard's data array, which ParserFactoryTest fills from a JSON object with only
 * merchant_name. Every field is a String, and any field missing from the object stays null.
 */
package com.talririx.bean;

import java.io.Serializable;

/**
 * One card of the card box (or of the refund list, with refund_price and status).
 */
public class IndexCardData implements Serializable {

	private String cardbox_no;
	private String merchant_name;
	private String total_price;
	private String created_at;
	/**
	 * Card box entries leave refund_price and status null, because their replies do not carry
	 * them, so code that reads them must allow for null.
	 */
	private String refund_price;
	private String status;

	public String getCardbox_no() {
		return cardbox_no;
	}

	public void setCardbox_no(String cardbox_no) {
		this.cardbox_no = cardbox_no;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getRefund_price() {
		return refund_price;
	}

	public void setRefund_price(String refund_price) {
		this.refund_price = refund_price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
