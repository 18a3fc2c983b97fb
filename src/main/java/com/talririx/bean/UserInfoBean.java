/*
 * Filled from the user info reply. All eight fields are strings, counts and the cash amount
 * included, and any key the reply lacks leaves its field null.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the user info request: the profile fields and the counts the me tab shows.
 */
public class UserInfoBean extends BaseBean {

	/**
	 * AccountJobsTest expects the profile screen to show the phone and the server-side nickname
	 * after PersonalInfoActivity loads.
	 */
	private String nickname;
	private String phone;
	private String gender;
	private String age;
	/**
	 * The profile test downloads avatar_url after an upload and expects a square picture at it.
	 */
	private String avatar_url;
	private String card_num;
	private String collected_count;
	/**
	 * cash is text, so parse it before any arithmetic and check it for null.
	 */
	private String cash;

	public UserInfoBean(String actionCode) {
		super(actionCode);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAvatar_url() {
		return avatar_url;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public String getCard_num() {
		return card_num;
	}

	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}

	public String getCollected_count() {
		return collected_count;
	}

	public void setCollected_count(String collected_count) {
		this.collected_count = collected_count;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

}
