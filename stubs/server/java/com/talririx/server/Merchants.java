/*
 * Part of the server stand-in: the merchants, read once from the data file merchants.json on the
 * classpath (QR text, name, tag, boss, tel, address, picture, qualifications, security stars,
 * cards for sale, face-to-face payment, blocked, in debt). The pictures it names are served back.
 */
package com.talririx.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Merchants {

	private static List<Map<String, Object>> all;

	private Merchants() {
	}

	/** Every merchant as read from the file: maps with the file's keys ("cards" a list of maps). */
	@SuppressWarnings("unchecked")
	public static synchronized List<Map<String, Object>> all() {
		if (all == null) {
			all = (List<Map<String, Object>>) new Reader(new String(resource("merchants.json"), StandardCharsets.UTF_8)).value();
		}
		return all;
	}

	public static Map<String, Object> byId(String merchantId) {
		for (Map<String, Object> m : all()) {
			if (m.get("merchant_id").equals(merchantId)) {
				return m;
			}
		}
		return null;
	}

	public static Map<String, Object> byQrcode(String qrcode) {
		for (Map<String, Object> m : all()) {
			if (m.get("qrcode").equals(qrcode)) {
				return m;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> cards(Map<String, Object> merchant) {
		return (List<Map<String, Object>>) merchant.get("cards");
	}

	public static boolean flag(Map<String, Object> merchant, String name) {
		return Boolean.TRUE.equals(merchant.get(name));
	}

	/** Serves the pictures that the file names, at the same relative paths. */
	static void servePictures(StubServer server) {
		for (Map<String, Object> m : all()) {
			servePicture(server, (String) m.get("picture"));
			for (Map<String, Object> card : cards(m)) {
				servePicture(server, (String) card.get("card_img"));
			}
		}
	}

	private static void servePicture(StubServer server, String path) {
		final byte[] png = resource(path);
		server.routeUnsigned(path, request -> new StubServer.Raw(png, "image/png"));
	}

	private static byte[] resource(String name) {
		try (InputStream in = Merchants.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null) {
				throw new IllegalStateException("missing on the classpath: " + name);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads the data file's JSON: objects, arrays, strings (simple escapes), numbers, booleans, null. */
	private static final class Reader {
		private final String s;
		private int i;

		Reader(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				i++;
				for (skip(); s.charAt(i) != '}'; skip()) {
					String key = (String) value();
					skip();
					i++; // ':'
					map.put(key, value());
					skip();
					if (s.charAt(i) == ',') {
						i++;
					}
				}
				i++;
				return map;
			} else if (c == '[') {
				List<Object> list = new ArrayList<Object>();
				i++;
				for (skip(); s.charAt(i) != ']'; skip()) {
					list.add(value());
					skip();
					if (s.charAt(i) == ',') {
						i++;
					}
				}
				i++;
				return list;
			} else if (c == '"') {
				StringBuilder sb = new StringBuilder();
				for (i++; s.charAt(i) != '"'; i++) {
					if (s.charAt(i) == '\\') {
						i++;
						char e = s.charAt(i);
						sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
					} else {
						sb.append(s.charAt(i));
					}
				}
				i++;
				return sb.toString();
			}
			int start = i;
			while (i < s.length() && ",]} \r\n\t".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String word = s.substring(start, i);
			if (word.equals("true") || word.equals("false")) {
				return Boolean.valueOf(word);
			}
			// Only whole numbers that fit an int are read. A JSON number with a fraction or
			// exponent, such as 12.50, throws NumberFormatException here, though JSON allows it.
			return word.equals("null") ? null : (Object) Integer.valueOf(word);
		}

		private void skip() {
			while (Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}
	}
}
