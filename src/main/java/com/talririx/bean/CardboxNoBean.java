package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply carrying the card box number of the user's card at a merchant.
 */
public class CardboxNoBean extends BaseBean {

	/**
	 * Filled from the JSON key cardbox_no through setCardbox_no; null when the reply lacks it.
	 */
	private String cardbox_no;

	public CardboxNoBean(String actionCode) {
		super(actionCode);
	}

	public String getCardbox_no() {
		return cardbox_no;
	}

	public void setCardbox_no(String cardbox_no) {
		this.cardbox_no = cardbox_no;
	}

}
