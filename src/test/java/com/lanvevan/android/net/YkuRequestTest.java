/*
 * Builds a YkuRequest from an anonymous ConnectNetHelper whose URL, parameters and HTTP type are
 * fixed for each test, then inspects the request without sending it. One test checks the default
 * POST: a form-encoded body, the platform and time headers, and the activity as the tag. The other
 * checks GET, where the parameters are appended to the URL's existing query and the body is null.
 */
package com.lanvevan.android.net;

import static org.junit.Assert.*;

import android.app.Activity;
import android.net.Uri;

import com.talririx.common.NetHeaderHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class YkuRequestTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	private YkuRequest request(final String url, final int type) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("a", "1");
		params.put("b", "x y&");
		// A null value must be sent as an empty value (c=), and b covers escaping of a space and
		// an ampersand.
		params.put("c", null);
		ConnectNetHelper helper = new ConnectNetHelper(NetHeaderHelper.getInstance(), activity) {
			public String initServerUrl() { return url; }
			public HashMap<String, String> initParameter() { return params; }
			// A negative type keeps the helper's default from super, which the first test expects
			// to be POST, method 1.
			public int getHttpType() { return type < 0 ? super.getHttpType() : type; }
			public void requestSuccess(Object obj) { }
		};
		return new YkuRequest(helper, null, null);
	}

	@Test
	public void postByDefaultWithFormBodyHeadersAndActivityTag() throws Exception {
		YkuRequest r = request("http://h/p", -1);
		assertEquals(1, r.getMethod());
		assertEquals("http://h/p", r.getUrl());
		// Compared as sets because the order of the HashMap's parameters, and so of the body
		// pairs, is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("a=1", "b=x+y%26", "c=")),
				new HashSet<String>(Arrays.asList(new String(r.getBody(), "UTF-8").split("&"))));
		assertEquals("android", r.getHeaders().get("platform"));
		assertNotNull(r.getHeaders().get("time"));
		assertSame(activity, r.getTag());
	}

	@Test
	public void getPutsParametersInTheQueryString() throws Exception {
		// The URL already carries z=0, so the parameters must be added to that query rather than
		// replace it.
		YkuRequest r = request("http://h/p?z=0", 0);
		assertEquals(0, r.getMethod());
		assertNull(r.getBody());
		Uri u = Uri.parse(r.getUrl());
		assertEquals("/p", u.getPath());
		assertEquals("0", u.getQueryParameter("z"));
		assertEquals("1", u.getQueryParameter("a"));
		assertEquals("x y&", u.getQueryParameter("b"));
		assertEquals("", u.getQueryParameter("c"));
		assertSame(activity, r.getTag());
	}
}
