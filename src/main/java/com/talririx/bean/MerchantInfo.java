/*
 * Filled from the nested merchant_info object, so it has no action code or BaseBean fields; keys
 * missing from that object, such as boss in the test reply, leave their fields null.
 */
package com.talririx.bean;

import java.io.Serializable;

/**
 * Merchant of a card, nested in CardDetailBean.
 */
public class MerchantInfo implements Serializable {

	/**
	 * id is a String even where the server sends a number, because the parser converts numbers for
	 * String setters.
	 */
	private String id;
	private String name;
	private String tag;
	private String boss;
	private String tel;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getBoss() {
		return boss;
	}

	public void setBoss(String boss) {
		this.boss = boss;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
