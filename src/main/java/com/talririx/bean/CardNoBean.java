/*
 * Holds a single reply field, card_no, which the reply parser sets through setCard_no by matching
 * the JSON key name.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply carrying a card number.
 */
public class CardNoBean extends BaseBean {

	private String card_no;

	public CardNoBean(String actionCode) {
		super(actionCode);
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

}
