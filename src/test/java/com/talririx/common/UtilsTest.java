/*
 * Checks the request signing in Utils. generateSign orders the pairs by key, leaves out sign and
 * writes a null value as empty before hashing. generateParamHashMap returns a new map with the
 * stored token and the sign added, and the caller's map keeps its single entry.
 */
package com.talririx.common;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Test
	public void signSortsPairsSkipsSignAndTakesNullAsEmpty() {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("b", "2");
		m.put("sign", "old");
		m.put("c", null);
		m.put("a", "1");
		// md5("a=1&b=2&c=")
		assertEquals("85675902f162aec11f1f178a7f5b9b85", Utils.generateSign(m));
	}

	@Test
	public void paramHashMapAddsTokenAndSignOnACopy() {
		// generateParamHashMap reads the token from the UserHelper singleton, so the token is set
		// there before the call.
		UserHelper.getInstance(RuntimeEnvironment.getApplication()).setToken("tk");
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("order_id", "9");
		HashMap<String, String> p = Utils.generateParamHashMap(m, RuntimeEnvironment.getApplication());
		assertEquals("tk", p.get("token"));
		assertEquals("9", p.get("order_id"));
		// md5("order_id=9&token=tk")
		assertEquals("8dbbf1fcda8aee62d614eac271b68436", p.get("sign"));
		assertEquals(3, p.size());
		assertEquals(1, m.size());
	}
}
