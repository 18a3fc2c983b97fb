/*
 * One order entry: identifiers, price and status as strings, plus the Card object that the parser
 * builds from the order's nested card JSON object.
 */
package com.talririx.bean;

import java.io.Serializable;

/**
 * One order of the order list: status "0" unpaid, "1" paid, "2" cancelled.
 */
public class OrderData implements Serializable {

	private String order_id;
	private String order_no;
	private String price;
	/**
	 * Because the parser turns numbers into text, a status sent as 1 or as "1" ends up as "1"
	 * here.
	 */
	private String status;
	private Card card;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Card getCard() {
		return card;
	}

	public void setCard(Card card) {
		this.card = card;
	}

}
