/*
 * Part of the server stand-in: registers its group's paths. The me tab's paths: favourite merchants'
 * cards, refunds, cash records and withdrawal, the two rankings, the version check and the package
 * download; written from what CommonActivity, CancelCard*Activity, CashActivity, CashDetailActivity,
 * TopGoodActivity, TopBadActivity and MainActivity send and what their beans read.
 * It reads CardApi's tables ("cards", "favourites") and keeps its own (money as strings with two decimals):
 *   "refunds":      phone, cardbox_no, merchant_name, refund_price, created_at, status (1 done)
 *   "cash_records": phone, data_type (0 refund, 1 withdrawal), price, price_before, price_after
 *                   (a refund: the card's balance before and after), pay_type (2 Alipay, 3 WeChat),
 *                   recipient_no, pay_no, created_at
 * A refund pays back the part of the balance that was paid for: balance * price / (price + given_price)
 * of the card on sale, rounded down to the cent; the given part is not paid back.
 */
package com.talririx.server;

import com.talririx.server.StubServer.ApiError;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeApi {

	private static final String CARDS = "cards", FAVOURITES = "favourites", REFUNDS = "refunds", CASH = "cash_records";

	private MeApi() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		// The me tab's counts in the user info reply: the user's cards and favourite merchants.
		store.userCounts.put("card_num", user -> count(store, CARDS, user));
		store.userCounts.put("collected_count", user -> count(store, FAVOURITES, user));

		// The user's cards at merchants marked as favourites (CommonActivity, rows as the card box's).
		server.route("customer/my/collection", r -> {
			Store.User user = r.user();
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Map<String, Object> card : store.table(CARDS)) {
					if (card.get("phone").equals(user.phone) && CardApi.favourite(store, user, (String) card.get("merchant_id")) != null) {
						data.add(0, CardApi.cardRow(server, card));
					}
				}
			}
			return CardApi.reply("data", data);
		});

		server.route("customer/card/refund", r -> {
			Store.User user = r.user();
			return CardApi.reply("data", rows(store, REFUNDS, user));
		});

		// The confirm screen: what the card would pay back, and its balance.
		server.route("customer/card/dorefund", r -> {
			Store.User user = r.user();
			synchronized (store) {
				Map<String, Object> card = refundableCard(store, user, r.param("cardbox_no"));
				Map<String, Object> reply = CardApi.reply("refund_price", CardApi.money(refundable(card)));
				reply.put("total_price", card.get("total_price"));
				return reply;
			}
		});

		// Refunds the card: its balance goes to 0 (log type 4), the refundable part to the user's cash.
		server.route("customer/card/refund-ok", r -> {
			Store.User user = r.user();
			synchronized (store) {
				Map<String, Object> card = refundableCard(store, user, r.param("cardbox_no"));
				BigDecimal refund = refundable(card);
				String before = (String) card.get("total_price");
				card.put("total_price", "0.00");
				CardApi.addLog(card, "4", CardApi.money(refund), before, "0.00");
				user.cash = BigDecimal.valueOf(user.cash).add(refund).doubleValue();
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("phone", user.phone);
				row.put("cardbox_no", card.get("cardbox_no"));
				row.put("merchant_name", card.get("merchant_name"));
				row.put("refund_price", CardApi.money(refund));
				row.put("created_at", CardApi.now());
				row.put("status", "1");
				store.table(REFUNDS).add(row);
				Map<String, Object> record = new LinkedHashMap<String, Object>();
				record.put("phone", user.phone);
				record.put("data_type", "0");
				record.put("price", CardApi.money(refund));
				record.put("price_before", before);
				record.put("price_after", "0.00");
				record.put("created_at", CardApi.now());
				store.table(CASH).add(record);
				return null;
			}
		});

		server.route("customer/my/cash", r -> {
			Store.User user = r.user();
			return CardApi.reply("data", rows(store, CASH, user));
		});

		// Withdraws cash (CashActivity: cash, pay_type, recipient_no), within the user's cash only.
		server.route("customer/pay/cash", r -> {
			Store.User user = r.user();
			BigDecimal amount;
			try {
				amount = new BigDecimal(r.param("cash"));
			} catch (NumberFormatException e) {
				throw new ApiError("40400", "请输入有效的金额");
			}
			if (amount.signum() <= 0) {
				throw new ApiError("40400", "请输入有效的金额");
			}
			if (!r.param("pay_type").equals("2") && !r.param("pay_type").equals("3")) {
				throw new ApiError("40400", "请选择提现方式");
			}
			if (r.param("recipient_no").isEmpty()) {
				throw new ApiError("40400", "请输入收款账号");
			}
			synchronized (store) {
				BigDecimal cash = BigDecimal.valueOf(user.cash);
				if (amount.compareTo(cash) > 0) {
					throw new ApiError("40402", "现金余额不足");
				}
				user.cash = cash.subtract(amount).doubleValue();
				List<Map<String, Object>> records = store.table(CASH);
				Map<String, Object> record = new LinkedHashMap<String, Object>();
				record.put("phone", user.phone);
				record.put("data_type", "1");
				record.put("price", CardApi.money(amount));
				record.put("pay_type", r.param("pay_type"));
				record.put("recipient_no", r.param("recipient_no"));
				record.put("pay_no", "TX" + String.format("%08d", records.size() + 1));
				record.put("created_at", CardApi.now());
				records.add(record);
				return null;
			}
		});

		// Big spenders: users with cards, most cards first (a GET without parameters).
		server.routeUnsigned("tools/rank-tuhao", r -> {
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Store.User user : store.users.values()) {
					int count = 0;
					for (Map<String, Object> card : store.table(CARDS)) {
						if (card.get("phone").equals(user.phone)) {
							count++;
						}
					}
					if (count > 0) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("nickname", user.nickname.isEmpty() ? user.phone.substring(0, 3) + "****" + user.phone.substring(7) : user.nickname);
						row.put("card_count", String.valueOf(count));
						data.add(row);
					}
				}
			}
			data.sort((a, b) -> Integer.parseInt((String) b.get("card_count")) - Integer.parseInt((String) a.get("card_count")));
			return CardApi.reply("data", data);
		});

		// Deadbeats: the merchants in debt (merchants.json), by their boss, with the cards they issued.
		server.routeUnsigned("tools/rank-laolai", r -> {
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			synchronized (store) {
				for (Map<String, Object> m : Merchants.all()) {
					if (!Merchants.flag(m, "in_debt")) {
						continue;
					}
					int count = 0;
					for (Map<String, Object> card : store.table(CARDS)) {
						if (card.get("merchant_id").equals(m.get("merchant_id"))) {
							count++;
						}
					}
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("name", m.get("boss"));
					row.put("phone", m.get("tel"));
					row.put("indentify_no", m.get("boss_id_no"));
					row.put("card_num", String.valueOf(count));
					row.put("debt", m.get("debt"));
					row.put("image_url", server.baseUrl() + m.get("picture"));
					data.add(row);
				}
			}
			data.sort((a, b) -> new BigDecimal((String) b.get("debt")).compareTo(new BigDecimal((String) a.get("debt"))));
			return CardApi.reply("data", data);
		});

		// The newest version that the server has; the package's URL only when it has one.
		server.routeUnsigned("customer/app/version", r -> {
			Map<String, Object> reply = CardApi.reply("version_id", store.appVersionId);
			if (store.appPackage != null) {
				reply.put("download_url", server.baseUrl() + "customer/app/download");
			}
			return reply;
		});

		// BinaryHttpResponseHandler (MainActivity) takes application/octet-stream only.
		server.routeUnsigned("customer/app/download", r -> {
			if (store.appPackage == null) {
				throw new ApiError("40404", "没有新版本");
			}
			return new StubServer.Raw(store.appPackage, "application/octet-stream");
		});
	}

	private static int count(Store store, String table, Store.User user) {
		synchronized (store) {
			int count = 0;
			for (Map<String, Object> row : store.table(table)) {
				if (row.get("phone").equals(user.phone)) {
					count++;
				}
			}
			return count;
		}
	}

	/** The user's rows of a table, newest first, without the owner. */
	private static List<Map<String, Object>> rows(Store store, String table, Store.User user) {
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		synchronized (store) {
			for (Map<String, Object> row : store.table(table)) {
				if (row.get("phone").equals(user.phone)) {
					Map<String, Object> copy = new LinkedHashMap<String, Object>(row);
					copy.remove("phone");
					data.add(0, copy);
				}
			}
		}
		return data;
	}

	/** The user's card, if it has something to pay back. */
	private static Map<String, Object> refundableCard(Store store, Store.User user, String cardboxNo) throws ApiError {
		for (Map<String, Object> card : store.table(CARDS)) {
			if (card.get("cardbox_no").equals(cardboxNo) && card.get("phone").equals(user.phone)) {
				if (refundable(card).signum() <= 0) {
					throw new ApiError("40403", "该卡没有可退的余额");
				}
				return card;
			}
		}
		throw new ApiError("40404", "卡片不存在");
	}

	private static BigDecimal refundable(Map<String, Object> card) {
		BigDecimal price = BigDecimal.ZERO, given = BigDecimal.ZERO;
		for (Map<String, Object> sale : Merchants.cards(Merchants.byId((String) card.get("merchant_id")))) {
			if (sale.get("card_id").equals(card.get("card_id"))) {
				price = new BigDecimal((String) sale.get("price"));
				given = new BigDecimal((String) sale.get("given_price"));
			}
		}
		if (price.signum() == 0) {
			return BigDecimal.ZERO;
		}
		BigDecimal balance = new BigDecimal((String) card.get("total_price"));
		return balance.multiply(price).divide(price.add(given), 2, RoundingMode.DOWN);
	}
}
