/*
 * Holds one home page top-bad entry: name, phone, identity number, card number, debt and image
 * URL, all as strings with no checks or conversion.
 */
package com.talririx.bean;

/**
 * 首页TOP Bad 接口
 */
public class TopBadData {
	/**username [string]*/
	private String name;
	/**phone [string]*/
	private String phone;
	/**identifyno[string]*/
	private String indentity_no;
	/**cardnum[string]*/
	private String card_num;
	/**debt[string]*/
	private String debt;
	/**imageurl[string]*/
	private String image_url;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * These accessors read and write the indentity_no field but spell the property indentify_no,
	 * so anything that maps by accessor name uses that spelling.
	 */
	public String getIndentify_no() {
		return indentity_no;
	}
	public void setIndentify_no(String indentify_no) {
		this.indentity_no = indentify_no;
	}
	public String getCard_num() {
		return card_num;
	}
	public void setCard_num(String card_num) {
		this.card_num = card_num;
	}
	public String getDebt() {
		return debt;
	}
	public void setDebt(String debt) {
		this.debt = debt;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
