package com.lanvevan.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A string request built from a ConnectNetHelper: method from getHttpType (GET puts the
 * parameters in the query string, POST sends them as a form), URL from initServerUrl, headers
 * from its HeaderInterface; tagged with the helper's activity so that activity can cancel it.
 */
public class YkuRequest extends StringRequest {
	private ConnectNetHelper helper;

	public YkuRequest(ConnectNetHelper helper, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(helper.getHttpType(), url(helper), listener, errorListener);
		this.helper = helper;
		setTag(helper.activity);
		// Replies change with every call (order state, balances), so none is cached.
		setShouldCache(false);
	}

	private static String url(ConnectNetHelper helper) {
		String url = helper.initServerUrl();
		Map<String, String> params = helper.getParameters();
		if (helper.getHttpType() != ConnectNetHelper.GET || params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		sb.append(url.contains("?") ? "&" : "?");
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				String value = e.getValue() == null ? "" : e.getValue();
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/** Form parameters of a POST (a GET carries them in its URL); null values go as "". */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = helper.getParameters();
		if (getMethod() == ConnectNetHelper.GET || params == null) {
			return null;
		}
		HashMap<String, String> form = new HashMap<String, String>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		return form;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return helper.getHeaders();
	}

	/** The reply is read as UTF-8 unless its Content-Type names another charset. */
	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}
}
