/* Part of the server stand-in: the in-memory data that every feature group shares. */
package com.talririx.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

public class Store {

	public static class User {
		public final String phone;
		public String password;
		public String nickname = "";
		public String gender = "";
		public String age = "";
		public String avatarUrl = "";
		public double cash;
		String token;
		String refreshToken;
		long tokenExpires;

		User(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}
	}

	final long tokenLifetimeMillis;
	boolean printSms;
	public final Map<String, User> users = new HashMap<String, User>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/**
	 * Counts that other groups keep for a user, sent by the user info reply under their key
	 * (card_num, collected_count); a key with no counter is sent as 0.
	 */
	public final Map<String, ToIntFunction<User>> userCounts = new HashMap<String, ToIntFunction<User>>();
	/**
	 * The newest app version that the version check answers (the manifest's versionCode 1: nothing
	 * newer), and that version's package, which the download serves (null: none). A test sets both.
	 */
	public String appVersionId = "1";
	public byte[] appPackage;
	/** Feature groups keep their own tables here, by name. */
	public final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

	Store(long tokenLifetimeMillis) {
		this.tokenLifetimeMillis = tokenLifetimeMillis;
	}

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> table = tables.get(name);
		if (table == null) {
			table = new ArrayList<Map<String, Object>>();
			tables.put(name, table);
		}
		return table;
	}

	/** Sends (prints) a new six-digit code for the phone and keeps it for checking. */
	public synchronized String newSmsCode(String phone) {
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		smsCodes.put(phone, code);
		if (printSms) {
			System.out.println("SMS code for " + phone + ": " + code);
		}
		return code;
	}

	/** Checks a code once: a right code is used up. */
	public synchronized boolean takeSmsCode(String phone, String code) {
		if (code != null && code.equals(smsCodes.get(phone))) {
			smsCodes.remove(phone);
			return true;
		}
		return false;
	}

	/** A new user with a token pair, as registering makes one (for runs and tests that need a user). */
	public synchronized User addUser(String phone, String password) {
		User user = new User(phone, password);
		users.put(phone, user);
		issueTokens(user);
		return user;
	}

	/** Gives the user a new token pair; the old one stops working. */
	public synchronized void issueTokens(User user) {
		user.token = UUID.randomUUID().toString().replace("-", "");
		user.refreshToken = UUID.randomUUID().toString().replace("-", "");
		user.tokenExpires = System.currentTimeMillis() + tokenLifetimeMillis;
	}

	public String token(User user) {
		return user.token;
	}

	public String refreshToken(User user) {
		return user.refreshToken;
	}

	public synchronized User userByToken(String token) throws StubServer.ApiError {
		for (User user : users.values()) {
			if (token.equals(user.token)) {
				if (System.currentTimeMillis() > user.tokenExpires) {
					throw new StubServer.ApiError("40101", "token已过期");
				}
				return user;
			}
		}
		throw new StubServer.ApiError("40100", "请重新登录");
	}

	public synchronized User userByRefreshToken(String refreshToken) {
		for (User user : users.values()) {
			if (refreshToken.equals(user.refreshToken)) {
				return user;
			}
		}
		return null;
	}
}
