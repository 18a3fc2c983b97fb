/*
 * Stand-in for the app's backend, which cannot be had here: a small in-memory server on the JDK's
 * com.sun.net.httpserver with the real rules (signs, tokens, balances). Feature groups register
 * their paths in AccountApi, CardApi and MeApi; all share one Store.
 * Run alone: java com.talririx.server.StubServer PORT (SMS codes are printed on the console).
 */
package com.talririx.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** A path's work: returns the reply's fields besides error_code and msg, or a Raw body. */
	public interface Handler {
		Object handle(Request request) throws ApiError;
	}

	/** A failed request: answered as {"error_code": code, "msg": msg}. */
	public static class ApiError extends Exception {
		public final String code;

		public ApiError(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A reply that is not JSON (a picture, a package). */
	public static class Raw {
		public final byte[] body;
		public final String contentType;

		public Raw(byte[] body, String contentType) {
			this.body = body;
			this.contentType = contentType;
		}
	}

	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Store store;

		Request(String path, Store store) {
			this.path = path;
			this.store = store;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The user whose token the request carries: 40100 for an unknown token, 40101 for an expired one. */
		public Store.User user() throws ApiError {
			return store.userByToken(param("token"));
		}
	}

	public final Store store;
	private final HttpServer http;
	private final Map<String, Handler> signed = new ConcurrentHashMap<String, Handler>();
	private final Map<String, Handler> unsigned = new ConcurrentHashMap<String, Handler>();

	public StubServer(int port) throws IOException {
		this(port, 2 * 60 * 60 * 1000L);
	}

	/** tokenLifetimeMillis: how long a token lasts before it answers 40101. */
	public StubServer(int port, long tokenLifetimeMillis) throws IOException {
		store = new Store(tokenLifetimeMillis);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		AccountApi.register(this);
		CardApi.register(this);
		MeApi.register(this);
	}

	/** Registers a path whose requests must carry a valid sign. */
	public void route(String path, Handler handler) {
		signed.put(path, handler);
	}

	/** Registers a path that takes no sign (files served back, the version check). */
	public void routeUnsigned(String path, Handler handler) {
		unsigned.put(path, handler);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public String lastSmsCode(String phone) {
		return store.smsCodes.get(phone);
	}

	/** The same rule as the app's Utils.generateSign: MD5 of the sorted key=value pairs but sign. */
	public static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getKey().equals("sign")) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		Request request = new Request(path, store);
		Object reply;
		try {
			readQuery(exchange.getRequestURI().getRawQuery(), request.params);
			readBody(exchange, request);
			Handler handler = unsigned.get(path);
			if (handler == null) {
				handler = signed.get(path);
				if (handler == null) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				if (!sign(request.params).equals(request.params.get("sign"))) {
					throw new ApiError("40001", "签名错误");
				}
			}
			reply = handler.handle(request);
		} catch (ApiError e) {
			reply = error(e.code, e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = error("50000", String.valueOf(e));
		}
		byte[] body;
		String type;
		if (reply instanceof Raw) {
			body = ((Raw) reply).body;
			type = ((Raw) reply).contentType;
		} else {
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("error_code", "0");
			json.put("msg", "成功");
			if (reply != null) {
				json.putAll(Json.map(reply));
			}
			body = Json.write(json).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, Object> error(String code, String msg) {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("error_code", code);
		json.put("msg", msg);
		return json;
	}

	private static void readQuery(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void readBody(HttpExchange exchange, Request request) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (body.length == 0 || type == null) {
			return;
		}
		if (type.startsWith("multipart/form-data")) {
			readMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
		} else {
			readQuery(new String(body, StandardCharsets.UTF_8), request.params);
		}
	}

	/** Splits a multipart body: parts with a filename go to files, the others to params. */
	private static void readMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				request.files.put(name.group(1), bytes);
			} else {
				request.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(Integer.parseInt(args[0]));
		server.store.printSms = true;
		server.start();
		System.out.println("server stand-in on " + server.baseUrl());
	}
}
