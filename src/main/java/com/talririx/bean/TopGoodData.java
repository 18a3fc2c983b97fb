/*
 * One ranking row of two strings; card_count arrives as text even when the server sends a number,
 * so sorting or summing needs parsing.
 */
package com.talririx.bean;

import java.io.Serializable;

/**
 * One user of the big spenders ranking.
 */
public class TopGoodData implements Serializable {

	private String nickname;
	private String card_count;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCard_count() {
		return card_count;
	}

	public void setCard_count(String card_count) {
		this.card_count = card_count;
	}

}
