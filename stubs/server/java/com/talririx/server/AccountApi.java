/*
 * Part of the server stand-in: the account paths (SMS code, register, login, forgotten password,
 * token refresh, user info, profile update, avatar upload, company info), written from what
 * RegisterActivity, LoginActivity, ChangePwd2Activity, ChangePwdActivity, BaseNetHelper,
 * PersonalInfoActivity and MeFragment send and what their beans read.
 */
package com.talririx.server;

import com.talririx.server.StubServer.ApiError;
import com.talririx.server.StubServer.Raw;
import com.talririx.server.StubServer.Request;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToIntFunction;

final class AccountApi {

	/** The number that the me tab's customer service row dials. */
	static final String CUSTOMER_SERVICE_PHONE = "400-800-1234";

	private static final AtomicInteger uploads = new AtomicInteger();

	private AccountApi() {
	}

	static void register(StubServer server) {
		Store store = server.store;

		// from = "register" (RegisterActivity) or "forgetpwd" (ChangePwd2Activity)
		server.route("customer/user/sendmsg", r -> {
			String phone = r.param("phone");
			if (!phone.matches("1\\d{10}")) {
				throw new ApiError("40010", "手机号码格式不正确");
			}
			boolean known = store.users.containsKey(phone);
			if ("register".equals(r.param("from"))) {
				if (known) {
					throw new ApiError("40011", "该手机号已注册");
				}
			} else if ("forgetpwd".equals(r.param("from"))) {
				if (!known) {
					throw new ApiError("40012", "该手机号未注册");
				}
			} else {
				throw new ApiError("40002", "参数错误");
			}
			store.newSmsCode(phone);
			return null;
		});

		server.route("customer/user/register", r -> {
			String phone = r.param("phone");
			synchronized (store) {
				if (store.users.containsKey(phone)) {
					throw new ApiError("40011", "该手机号已注册");
				}
				if (r.param("pwd").isEmpty()) {
					throw new ApiError("40002", "密码不能为空");
				}
				checkCode(store, phone, r.param("code"));
				Store.User user = new Store.User(phone, r.param("pwd"));
				store.users.put(phone, user);
				return tokens(store, user);
			}
		});

		server.route("customer/user/login", r -> {
			synchronized (store) {
				Store.User user = store.users.get(r.param("phone"));
				if (user == null || !user.password.equals(r.param("pwd"))) {
					throw new ApiError("40014", "账户或密码错误");
				}
				return tokens(store, user);
			}
		});

		server.route("customer/user/forgetpwd", r -> {
			synchronized (store) {
				Store.User user = store.users.get(r.param("phone"));
				if (user == null) {
					throw new ApiError("40012", "该手机号未注册");
				}
				if (r.param("pwd").isEmpty()) {
					throw new ApiError("40002", "密码不能为空");
				}
				checkCode(store, user.phone, r.param("code"));
				user.password = r.param("pwd");
				return null;
			}
		});

		// An unknown refresh token ends the session: 40100 sends the app to login.
		server.route("customer/user/refresh-token", r -> {
			synchronized (store) {
				Store.User user = store.userByRefreshToken(r.param("refresh_token"));
				if (user == null) {
					throw new ApiError("40100", "请重新登录");
				}
				return tokens(store, user);
			}
		});

		server.route("customer/my/info", r -> {
			Store.User user = r.user();
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("nickname", user.nickname);
			reply.put("phone", user.phone);
			reply.put("gender", user.gender);
			reply.put("age", user.age);
			reply.put("avatar_url", user.avatarUrl);
			reply.put("card_num", count(store, "card_num", user));
			reply.put("collected_count", count(store, "collected_count", user));
			reply.put("cash", String.format("%.2f", user.cash));
			return reply;
		});

		// PersonalInfoActivity sends one field per request.
		server.route("customer/my/update", r -> {
			Store.User user = r.user();
			if (r.params.containsKey("nickname")) {
				user.nickname = r.param("nickname");
			}
			if (r.params.containsKey("gender")) {
				user.gender = r.param("gender");
			}
			if (r.params.containsKey("age")) {
				user.age = r.param("age");
			}
			if (r.params.containsKey("avatar_url")) {
				user.avatarUrl = r.param("avatar_url");
			}
			return null;
		});

		// The app's upload (loopj multipart) carries only the "file" part: no token, no sign.
		server.routeUnsigned("customer/my/upload", r -> {
			final byte[] file = r.files.get("file");
			if (file == null || file.length == 0) {
				throw new ApiError("40002", "没有上传文件");
			}
			final String type = file.length > 3 && file[0] == (byte) 0x89 && file[1] == 'P' ? "image/png" : "image/jpeg";
			String path = "customer/my/avatar/" + uploads.incrementAndGet() + (type.equals("image/png") ? ".png" : ".jpg");
			server.routeUnsigned(path, q -> new Raw(file, type));
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("url", server.baseUrl() + path);
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("data", data);
			return reply;
		});

		// MeFragment asks with a plain GET without parameters.
		server.routeUnsigned("customer/my/company-info", r -> {
			Map<String, Object> reply = new LinkedHashMap<String, Object>();
			reply.put("customer_service_phone", CUSTOMER_SERVICE_PHONE);
			return reply;
		});
	}

	private static void checkCode(Store store, String phone, String code) throws ApiError {
		if (!store.takeSmsCode(phone, code)) {
			throw new ApiError("40013", "验证码错误");
		}
	}

	private static Map<String, Object> tokens(Store store, Store.User user) {
		store.issueTokens(user);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("token", store.token(user));
		reply.put("refresh_token", store.refreshToken(user));
		return reply;
	}

	private static int count(Store store, String key, Store.User user) {
		ToIntFunction<Store.User> counter = store.userCounts.get(key);
		return counter == null ? 0 : counter.applyAsInt(user);
	}
}
