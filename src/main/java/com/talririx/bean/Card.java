package com.talririx.bean;

import java.io.Serializable;

/**
 * A card for sale at a merchant (also the card of an order); chosen marks the one picked on screen.
 */
public class Card implements Serializable {

	private String card_id;
	private String name;
	private String card_name;
	private String card_img;
	private String price;
	private String given_price;
	private boolean chosen;

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getGiven_price() {
		return given_price;
	}

	public void setGiven_price(String given_price) {
		this.given_price = given_price;
	}

	public boolean isChosen() {
		return chosen;
	}

	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}

}
