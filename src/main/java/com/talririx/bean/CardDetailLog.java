package com.talririx.bean;

import java.io.Serializable;

/**
 * One balance change of a card: log_type "1" card made, "2" top up, "3" payment, "4" refund.
 */
public class CardDetailLog implements Serializable {

	private String log_type;
	private String price;
	private String price_before;
	private String price_after;
	private String time;

	public String getLog_type() {
		return log_type;
	}

	public void setLog_type(String log_type) {
		this.log_type = log_type;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
