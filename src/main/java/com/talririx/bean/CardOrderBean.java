/*
 * Carries the six fields of a made order. Each field is a String named after its JSON key, so the
 * reply parser can fill it through the matching setter, and numbers such as the price arrive as
 * text.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of making an order; goes into the bundle that opens the order payment.
 */
public class CardOrderBean extends BaseBean {

	/**
	 * order_id and order_no are two separate identifiers kept side by side; neither is derived
	 * from the other here.
	 */
	private String order_id;
	private String order_no;
	private String card_name;
	private String card_img;
	/**
	 * card_price stays a String, so any arithmetic needs parsing first, and the caller must handle
	 * null when the key is absent.
	 */
	private String card_price;
	private String support_cash;

	public CardOrderBean(String actionCode) {
		super(actionCode);
	}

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

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_img() {
		return card_img;
	}

	public void setCard_img(String card_img) {
		this.card_img = card_img;
	}

	public String getCard_price() {
		return card_price;
	}

	public void setCard_price(String card_price) {
		this.card_price = card_price;
	}

	public String getSupport_cash() {
		return support_cash;
	}

	public void setSupport_cash(String support_cash) {
		this.support_cash = support_cash;
	}

}
