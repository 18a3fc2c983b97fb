/*
 * Collects the merchant scan reply: plain merchant strings, a string array of qualifications and
 * an array of Card objects. The reply parser fills the arrays element by element and turns JSON
 * numbers into strings, as ParserFactoryTest shows for merchant_qualification and cards.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of a merchant scan: the merchant, its qualifications and security level, and its cards for sale.
 */
public class MakeCardBean extends BaseBean {

	private String merchant_id;
	private String merchant_name;
	private String merchant_img;
	private String merchant_address;
	private String merchant_tag;
	private String merchant_tel;
	/**
	 * Filled from a JSON array of strings, for example ["x","y"]; it stays null when the key is
	 * missing, so check it before reading its length.
	 */
	private String[] merchant_qualification;
	/**
	 * security_level is kept as the raw string; this class sets no range on it.
	 */
	private String security_level;
	/**
	 * Each element is a Card built from one JSON object: card_id 7 arrives as "7", and chosen "1"
	 * makes isChosen() true.
	 */
	private Card[] cards;

	public MakeCardBean(String actionCode) {
		super(actionCode);
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public String getMerchant_img() {
		return merchant_img;
	}

	public void setMerchant_img(String merchant_img) {
		this.merchant_img = merchant_img;
	}

	public String getMerchant_address() {
		return merchant_address;
	}

	public void setMerchant_address(String merchant_address) {
		this.merchant_address = merchant_address;
	}

	public String getMerchant_tag() {
		return merchant_tag;
	}

	public void setMerchant_tag(String merchant_tag) {
		this.merchant_tag = merchant_tag;
	}

	public String getMerchant_tel() {
		return merchant_tel;
	}

	public void setMerchant_tel(String merchant_tel) {
		this.merchant_tel = merchant_tel;
	}

	public String[] getMerchant_qualification() {
		return merchant_qualification;
	}

	public void setMerchant_qualification(String[] merchant_qualification) {
		this.merchant_qualification = merchant_qualification;
	}

	public String getSecurity_level() {
		return security_level;
	}

	public void setSecurity_level(String security_level) {
		this.security_level = security_level;
	}

	public Card[] getCards() {
		return cards;
	}

	public void setCards(Card[] cards) {
		this.cards = cards;
	}

}
