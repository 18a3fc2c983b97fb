package com.talririx.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talririx.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

	/** Not null and not only blanks */
	public static boolean isNotNull(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 签名: lowercase hex MD5 (UTF-8) of the pairs except "sign", sorted by key, joined as
	 * "a=1&b=2"; a null value counts as "". The server checks the same.
	 */
	public static String generateSign(Map<String, String> map) {
		// The TreeMap orders keys by String order, which is case sensitive, so "B" sorts before
		// "a"; a null key throws here.
		TreeMap<String, String> sorted = new TreeMap<String, String>(map);
		// Dropped so that a map which already holds a sign is signed exactly as one without it.
		sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Example: {b=2, a=1, sign=x} joins to "a=1&b=2".
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		return md5(sb.toString());
	}

	/** A copy of the map with the user's "token" and the "sign" over both. */
	public static HashMap<String, String> generateParamHashMap(HashMap<String, String> map,
			Context context) {
		HashMap<String, String> params = new HashMap<String, String>(map);
		// Put in before signing so the sign covers it; any token or sign the caller passed is
		// overwritten.
		params.put("token", UserHelper.getInstance(context).getToken());
		params.put("sign", generateSign(params));
		return params;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255 and %02x pads it, so 0x0a gives "0a"
				// and the result is always 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5 and UTF-8, so this only wraps the checked
			// exceptions.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** First start: the launch count (SharePreferenceHelper.setLaunchTime) is still 0. */
	public static boolean isFirstBoot(Context context) {
		return SharePreferenceHelper.getLaunchTime(context) == 0;
	}

	/** Sets the title bar's text (top_title_tv). */
	public static void setTitle(View titleView, String title) {
		// Anything but a TextView, null included, is ignored.
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(title);
		}
	}

	/** Shows the title bar's back button (top_back), which closes the screen. */
	public static void setBackButton(final Activity activity) {
		View back = activity.findViewById(R.id.top_back);
		// Screens without a top_back view are left unchanged.
		if (back != null) {
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	/** Appends "a=1&b=2" to the url's query string. */
	public static String addUrl(String url, String params) {
		// Null or blank params leave the url as it is; params are appended as given, so encode
		// them first.
		if (!isNotNull(params)) {
			return url;
		}
		if (!url.contains("?")) {
			return url + "?" + params;
		}
		// "u?x=1" gives "u?x=1&b=2"; "u?" or "u&" get params right after; a url with no "?" gets
		// "?b=2".
		return url.endsWith("?") || url.endsWith("&") ? url + params : url + "&" + params;
	}
}
