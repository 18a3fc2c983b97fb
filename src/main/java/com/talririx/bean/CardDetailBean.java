package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the card detail request: balance, favourite flag ("0"/"1"), merchant and logs; goes into intents.
 */
public class CardDetailBean extends BaseBean {

	private String total_price;
	private String is_collected;
	private MerchantInfo merchant_info;
	private CardDetailLog[] logs;

	public CardDetailBean(String actionCode) {
		super(actionCode);
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getIs_collected() {
		return is_collected;
	}

	public void setIs_collected(String is_collected) {
		this.is_collected = is_collected;
	}

	public MerchantInfo getMerchant_info() {
		return merchant_info;
	}

	public void setMerchant_info(MerchantInfo merchant_info) {
		this.merchant_info = merchant_info;
	}

	public CardDetailLog[] getLogs() {
		return logs;
	}

	public void setLogs(CardDetailLog[] logs) {
		this.logs = logs;
	}

}
