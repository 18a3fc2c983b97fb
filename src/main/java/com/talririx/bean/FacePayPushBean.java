package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the face to face payment push: the ids that the poll and cancel send back.
 */
public class FacePayPushBean extends BaseBean {

	/**
	 * Both stay null when the reply lacks them, so check them before polling or cancelling.
	 */
	private String msg_id;
	private String merchant_id;

	public FacePayPushBean(String actionCode) {
		super(actionCode);
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

}
