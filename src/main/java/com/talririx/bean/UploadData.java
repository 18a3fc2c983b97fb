package com.talririx.bean;

import java.io.Serializable;

/**
 * Data of the upload reply.
 */
public class UploadData implements Serializable {

	/**
	 * Where the avatar was stored; the profile test downloads the image from it.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
