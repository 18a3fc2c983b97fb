package com.lanvevan.android.net;

import android.app.Activity;
import android.widget.Toast;

import com.lanvevan.android.parse.ParserFactory;
import com.lanvevan.android.tools.ykLog;

import java.util.HashMap;

/**
 * One server call: URL, parameters, HTTP method, headers, the model its reply is parsed into and
 * the callbacks. YkuRequest turns it into a Volley request tagged with the activity.
 */
public abstract class ConnectNetHelper {
	/** Volley's Request.Method values */
	public static final int GET = 0, POST = 1;

	protected Activity activity;
	private HeaderInterface header;
	private HashMap<String, String> parameters;

	/** 是否把返回的数据保存到 CACHE_PATH + path */
	public boolean isSaveXmlOrJson = false;
	public String path = "";

	public ConnectNetHelper(HeaderInterface header, Activity activity) {
		this.header = header;
		this.activity = activity;
	}

	public abstract String initServerUrl();

	public abstract HashMap<String, String> initParameter();

	/** initParameter's map, built once so the sign in it stays the one that is sent. */
	public HashMap<String, String> getParameters() {
		if (parameters == null) {
			parameters = initParameter();
		}
		return parameters;
	}

	/** Headers from the HeaderInterface, empty without one. */
	public HashMap<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		if (header != null) {
			HashMap<String, String> h = header.initHeader(activity);
			if (h != null) {
				headers.putAll(h);
			}
		}
		return headers;
	}

	/** 0 GET (parameters in the query string), 1 POST (form parameters) */
	public int getHttpType() {
		return POST;
	}

	public boolean isShowDialog() {
		return true;
	}

	/** A bean the reply fills by setter name (parser 102); null to use getParseType. */
	public Object getModel() {
		return null;
	}

	public boolean isAutoParse() {
		return true;
	}

	/** Parser used when getModel is null; it gets initParser's object. */
	public int getParseType() {
		return ParserFactory.TYPE_JSON_DATA;
	}

	public Object initParser() {
		return null;
	}

	public abstract void requestSuccess(Object obj);

	/** Default: tells the user why, on the UI thread. */
	public void requestNetDataFail(final ErrorInfo errorInfo) {
		ykLog.e("net", "request failed: " + errorInfo.getErrorCode());
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, errorInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
