/*
 * Holds version_id and download_url as the server sends them; no comparison with the installed
 * version happens in this class, so the caller does it.
 */
package com.talririx.bean;

import com.talririx.base.BaseBean;

/**
 * Reply of the version check.
 */
public class UpdateBean extends BaseBean {

	private String version_id;
	private String download_url;

	public UpdateBean(String actionCode) {
		super(actionCode);
	}

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

}
