/*
 * Holds a customer service phone number as a plain string, on a bean whose URL is handed to the
 * base class.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

public class CompanyInfoBean extends BaseBean {

	public CompanyInfoBean(String url) {
		super(url);
	}

	private String customer_service_phone;

	public String getCustomer_service_phone() {
		return customer_service_phone;
	}

	public void setCustomer_service_phone(String customer_service_phone) {
		this.customer_service_phone = customer_service_phone;
	}

}
