package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the avatar upload: data holds the stored file's URL.
 */
public class UploadBean extends BaseBean {

	/**
	 * Null when the reply has no data object, and then there is no URL to show.
	 */
	private UploadData data;

	public UploadBean(String actionCode) {
		super(actionCode);
	}

	public UploadData getData() {
		return data;
	}

	public void setData(UploadData data) {
		this.data = data;
	}

}
