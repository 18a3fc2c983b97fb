/*
 * Part of the server stand-in: registers its group's paths. Cards, orders and payments.
 * Its tables in the Store (rows keyed as the app's beans read them; money as strings with two decimals):
 *   "cards":      cardbox_no, phone (owner), merchant_id, merchant_name, card_id, card_name, total_price,
 *                 created_at, logs (list of maps: log_type 1 made 2 top-up 3 paid 4 refund, price,
 *                 price_before, price_after, time)
 *   "orders":     order_id, order_no, phone, merchant_id, card_id, price, status (0 unpaid, 1 paid,
 *                 2 cancelled), created_at
 *   "favourites": phone, merchant_id
 *   "cash_pushes" (face-to-face payments waiting for the merchant): msg_id, order_id, merchant_id,
 *                 phone, status (0 waiting, 1 confirmed, 2 cancelled)
 */
package com.talririx.server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CardApi {

	private static final String CARDS = "cards", ORDERS = "orders", FAVOURITES = "favourites", PUSHES = "cash_pushes";

	private CardApi() {
	}

	static void register(StubServer server) {
		Store store = server.store;
		Merchants.servePictures(server);
		server.route("customer/card/index", r -> cardList(server, r));
		server.route("customer/card/info", r -> cardInfo(server, r));
		server.route("customer/card/collect", r -> collect(r));
		server.route("customer/card/scan", r -> scan(server, r));
		server.route("customer/card/make-order", r -> makeOrder(server, r));
		server.route("customer/card/order-list", r -> orderList(server, r));
		server.route("customer/card/order-cancel", r -> cancelOrder(r));
		server.route("customer/card/pay-cash-click", r -> cashPush(r));
		server.route("customer/card/pay-cash-cancel", r -> cashCancel(r));
		// The merchant's confirmation of a face-to-face payment; the merchant's side signs nothing here.
		server.routeUnsigned("customer/card/test-pay-ok", r -> merchantConfirm(store, r.param("order_id")));
		server.route("customer/pay/weixin", r -> wxPrepay(r));
		server.route("customer/card/cardbox-no", r -> cardboxNo(r));
		server.route("customer/card/card-no", r -> cardNo(r));
		server.route("customer/pay/confirm", r -> payWithCard(r));
	}

	private static Map<String, Object> cardList(StubServer server, StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		String search = r.param("merchant_name");
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		synchronized (r.store) {
			for (Map<String, Object> card : r.store.table(CARDS)) {
				if (card.get("phone").equals(user.phone) && ((String) card.get("merchant_name")).contains(search)) {
					data.add(0, cardRow(server, card));
				}
			}
		}
		return reply("data", data);
	}

	/** A card as the card box lists it: without its owner and logs, with the merchant's picture. */
	static Map<String, Object> cardRow(StubServer server, Map<String, Object> card) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(card);
		row.remove("phone");
		row.remove("logs");
		row.put("merchant_img", server.baseUrl() + Merchants.byId((String) card.get("merchant_id")).get("picture"));
		return row;
	}

	/** By cardbox_no (card box, scan to pay) or by card_no (the number card-no gives): the same number. */
	private static Map<String, Object> cardInfo(StubServer server, StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		synchronized (r.store) {
			String no = r.param("cardbox_no").isEmpty() ? r.param("card_no") : r.param("cardbox_no");
			Map<String, Object> card = ownCard(r.store, user, no);
			Map<String, Object> m = Merchants.byId((String) card.get("merchant_id"));
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("id", m.get("merchant_id"));
			info.put("name", m.get("name"));
			info.put("tag", m.get("tag"));
			info.put("boss", m.get("boss"));
			info.put("tel", m.get("tel"));
			info.put("address", m.get("address"));
			info.put("img", server.baseUrl() + m.get("picture"));
			List<Object> logs = new ArrayList<Object>((List<?>) card.get("logs"));
			java.util.Collections.reverse(logs);
			Map<String, Object> reply = reply("cardbox_no", card.get("cardbox_no"));
			reply.put("card_no", card.get("cardbox_no"));
			reply.put("card_name", card.get("card_name"));
			reply.put("total_price", card.get("total_price"));
			reply.put("created_at", card.get("created_at"));
			reply.put("is_collected", favourite(r.store, user, (String) m.get("merchant_id")) == null ? "0" : "1");
			reply.put("merchant_info", info);
			reply.put("logs", logs);
			return reply;
		}
	}

	/** Marks the card's merchant as a favourite, or unmarks it. */
	private static Map<String, Object> collect(StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		synchronized (r.store) {
			String merchantId = (String) ownCard(r.store, user, r.param("cardbox_no")).get("merchant_id");
			Map<String, Object> favourite = favourite(r.store, user, merchantId);
			if (favourite != null) {
				r.store.table(FAVOURITES).remove(favourite);
				return reply("is_collected", "0");
			}
			favourite = new LinkedHashMap<String, Object>();
			favourite.put("phone", user.phone);
			favourite.put("merchant_id", merchantId);
			r.store.table(FAVOURITES).add(favourite);
			return reply("is_collected", "1");
		}
	}

	private static Map<String, Object> scan(StubServer server, StubServer.Request r) throws StubServer.ApiError {
		r.user();
		Map<String, Object> m = Merchants.byQrcode(r.param("qrcode"));
		if (m == null) {
			throw new StubServer.ApiError("40404", "无法识别的商户二维码");
		}
		if (Merchants.flag(m, "blocked")) {
			throw new StubServer.ApiError("40215", "该商户已被停止服务");
		}
		List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> card : Merchants.cards(m)) {
			Map<String, Object> c = new LinkedHashMap<String, Object>(card);
			c.put("card_img", server.baseUrl() + card.get("card_img"));
			cards.add(c);
		}
		Map<String, Object> reply = reply("merchant_id", m.get("merchant_id"));
		reply.put("merchant_name", m.get("name"));
		reply.put("merchant_tag", m.get("tag"));
		reply.put("merchant_tel", m.get("tel"));
		reply.put("merchant_address", m.get("address"));
		reply.put("merchant_img", server.baseUrl() + m.get("picture"));
		reply.put("merchant_qualification", m.get("qualifications"));
		reply.put("security_level", String.valueOf(m.get("security_level")));
		reply.put("support_cash", Merchants.flag(m, "support_cash") ? "1" : "0");
		reply.put("cards", cards);
		return reply;
	}

	/** Orders a card on sale at the merchant; a blocked merchant or one in debt fails the credit check. */
	private static Map<String, Object> makeOrder(StubServer server, StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		Map<String, Object> m = merchant(r.param("merchant_id"));
		if (Merchants.flag(m, "blocked")) {
			throw new StubServer.ApiError("40215", "该商户已被停止服务");
		}
		if (Merchants.flag(m, "in_debt")) {
			throw new StubServer.ApiError("40216", "资信审查未通过");
		}
		Map<String, Object> card = saleCard(m, r.param("card_id"));
		synchronized (r.store) {
			List<Map<String, Object>> orders = r.store.table(ORDERS);
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			String id = String.valueOf(orders.size() + 1);
			order.put("order_id", id);
			order.put("order_no", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", orders.size() + 1));
			order.put("phone", user.phone);
			order.put("merchant_id", m.get("merchant_id"));
			order.put("card_id", card.get("card_id"));
			order.put("price", card.get("price"));
			order.put("status", "0");
			order.put("created_at", now());
			orders.add(order);
			Map<String, Object> reply = reply("order_id", id);
			reply.put("order_no", order.get("order_no"));
			reply.put("card_name", card.get("card_name"));
			reply.put("card_img", server.baseUrl() + card.get("card_img"));
			reply.put("card_price", card.get("price"));
			reply.put("support_cash", Merchants.flag(m, "support_cash") ? "1" : "0");
			return reply;
		}
	}

	private static Map<String, Object> orderList(StubServer server, StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		synchronized (r.store) {
			for (Map<String, Object> order : r.store.table(ORDERS)) {
				if (order.get("phone").equals(user.phone)) {
					Map<String, Object> m = Merchants.byId((String) order.get("merchant_id"));
					Map<String, Object> card = new LinkedHashMap<String, Object>(saleCard(m, (String) order.get("card_id")));
					card.put("name", card.get("card_name"));
					card.put("card_img", server.baseUrl() + card.get("card_img"));
					Map<String, Object> row = new LinkedHashMap<String, Object>(order);
					row.remove("phone");
					row.put("merchant_name", m.get("name"));
					row.put("card", card);
					data.add(0, row);
				}
			}
		}
		return reply("data", data);
	}

	private static Map<String, Object> cancelOrder(StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		synchronized (r.store) {
			Map<String, Object> order = unpaidOrder(r.store, user, r.param("order_id"));
			order.put("status", "2");
			for (Map<String, Object> push : r.store.table(PUSHES)) {
				if (push.get("order_id").equals(order.get("order_id")) && "0".equals(push.get("status"))) {
					push.put("status", "2");
				}
			}
			return null;
		}
	}

	/** Face to face: tells the merchant that the customer pays this order in cash at the counter. */
	private static Map<String, Object> cashPush(StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		synchronized (r.store) {
			Map<String, Object> order = unpaidOrder(r.store, user, r.param("order_id"));
			Map<String, Object> m = Merchants.byId((String) order.get("merchant_id"));
			if (!Merchants.flag(m, "support_cash")) {
				throw new StubServer.ApiError("40406", "该商户不支持当面付");
			}
			Map<String, Object> push = new LinkedHashMap<String, Object>();
			push.put("msg_id", UUID.randomUUID().toString().replace("-", ""));
			push.put("order_id", order.get("order_id"));
			push.put("merchant_id", order.get("merchant_id"));
			push.put("phone", user.phone);
			push.put("status", "0");
			r.store.table(PUSHES).add(push);
			Map<String, Object> reply = reply("msg_id", push.get("msg_id"));
			reply.put("merchant_id", push.get("merchant_id"));
			return reply;
		}
	}

	private static Map<String, Object> cashCancel(StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		synchronized (r.store) {
			for (Map<String, Object> push : r.store.table(PUSHES)) {
				if (push.get("msg_id").equals(r.param("msg_id")) && push.get("merchant_id").equals(r.param("merchant_id"))
						&& push.get("phone").equals(user.phone)) {
					if (!"0".equals(push.get("status"))) {
						throw new StubServer.ApiError("40403", "商户已处理该当面付");
					}
					push.put("status", "2");
					return null;
				}
			}
			throw new StubServer.ApiError("40404", "当面付不存在");
		}
	}

	/** The merchant confirms that the cash for a waiting face-to-face payment came: the order is paid. */
	static Map<String, Object> merchantConfirm(Store store, String orderId) throws StubServer.ApiError {
		synchronized (store) {
			for (Map<String, Object> push : store.table(PUSHES)) {
				if (push.get("order_id").equals(orderId) && "0".equals(push.get("status"))) {
					push.put("status", "1");
					payOrder(store, order(store, orderId));
					return null;
				}
			}
			throw new StubServer.ApiError("40404", "没有等待确认的当面付");
		}
	}

	/** A paid order makes the card: balance price + given_price, log type 1. */
	static Map<String, Object> payOrder(Store store, Map<String, Object> order) throws StubServer.ApiError {
		synchronized (store) {
			if (!"0".equals(order.get("status"))) {
				throw new StubServer.ApiError("40403", "订单不是待支付状态");
			}
			order.put("status", "1");
			Map<String, Object> m = Merchants.byId((String) order.get("merchant_id"));
			Map<String, Object> sale = saleCard(m, (String) order.get("card_id"));
			String total = money(new BigDecimal((String) sale.get("price")).add(new BigDecimal((String) sale.get("given_price"))));
			List<Map<String, Object>> cards = store.table(CARDS);
			Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("cardbox_no", String.valueOf(8800000001L + cards.size()));
			card.put("phone", order.get("phone"));
			card.put("merchant_id", m.get("merchant_id"));
			card.put("merchant_name", m.get("name"));
			card.put("card_id", sale.get("card_id"));
			card.put("card_name", sale.get("card_name"));
			card.put("total_price", total);
			card.put("created_at", now());
			card.put("logs", new ArrayList<Map<String, Object>>());
			addLog(card, "1", total, "0.00", total);
			cards.add(card);
			return card;
		}
	}

	/** WeChat prepay for an unpaid order: what WxpayEngine hands to the WeChat SDK. */
	private static Map<String, Object> wxPrepay(StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		synchronized (r.store) {
			Map<String, Object> order = unpaidOrder(r.store, user, r.param("order_id"));
			if (!order.get("order_no").equals(r.param("order_no"))) {
				throw new StubServer.ApiError("40404", "订单不存在");
			}
			order.put("wx_prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
			Map<String, String> data = new java.util.TreeMap<String, String>();
			data.put("appid", "YOUR_WX_APP_ID");
			data.put("partnerid", "1900000109");
			data.put("prepayid", (String) order.get("wx_prepayid"));
			data.put("package2", "Sign=WXPay");
			data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
			data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.put("sign", StubServer.sign(data));
			return reply("data", data);
		}
	}

	/** The user's card at a merchant (the newest one). */
	private static Map<String, Object> cardboxNo(StubServer.Request r) throws StubServer.ApiError {
		return reply("cardbox_no", newestCard(r, "merchant_id", "您在该商户还没有卡").get("cardbox_no"));
	}

	/** The user's card of a kind on sale (card_id), by its number. */
	private static Map<String, Object> cardNo(StubServer.Request r) throws StubServer.ApiError {
		return reply("card_no", newestCard(r, "card_id", "您还没有这种卡").get("cardbox_no"));
	}

	/** The user's newest card whose key equals the request's parameter of that name. */
	private static Map<String, Object> newestCard(StubServer.Request r, String key, String missing) throws StubServer.ApiError {
		Store.User user = r.user();
		synchronized (r.store) {
			Map<String, Object> found = null;
			for (Map<String, Object> card : r.store.table(CARDS)) {
				if (card.get("phone").equals(user.phone) && card.get(key).equals(r.param(key))) {
					found = card;
				}
			}
			if (found == null) {
				throw new StubServer.ApiError("40404", missing);
			}
			return found;
		}
	}

	/** Pays cost at the merchant with the card: within the balance only, log type 3. */
	private static Map<String, Object> payWithCard(StubServer.Request r) throws StubServer.ApiError {
		Store.User user = r.user();
		BigDecimal cost;
		try {
			cost = new BigDecimal(r.param("cost"));
		} catch (NumberFormatException e) {
			throw new StubServer.ApiError("40400", "请输入有效的金额");
		}
		if (cost.signum() <= 0) {
			throw new StubServer.ApiError("40400", "请输入有效的金额");
		}
		synchronized (r.store) {
			Map<String, Object> card = ownCard(r.store, user, r.param("cardbox_no"));
			if (!card.get("merchant_id").equals(r.param("merchant_id"))) {
				throw new StubServer.ApiError("40404", "该卡不能在此商户使用");
			}
			BigDecimal before = new BigDecimal((String) card.get("total_price"));
			if (cost.compareTo(before) > 0) {
				throw new StubServer.ApiError("40402", "卡内余额不足");
			}
			String after = money(before.subtract(cost));
			card.put("total_price", after);
			addLog(card, "3", money(cost), money(before), after);
			return reply("total_price", after);
		}
	}

	@SuppressWarnings("unchecked")
	static void addLog(Map<String, Object> card, String type, String price, String before, String after) {
		Map<String, Object> log = new LinkedHashMap<String, Object>();
		log.put("log_type", type);
		log.put("price", price);
		log.put("price_before", before);
		log.put("price_after", after);
		log.put("time", now());
		((List<Map<String, Object>>) card.get("logs")).add(log);
	}

	static String money(BigDecimal amount) {
		return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static Map<String, Object> ownCard(Store store, Store.User user, String cardboxNo) throws StubServer.ApiError {
		for (Map<String, Object> card : store.table(CARDS)) {
			if (card.get("cardbox_no").equals(cardboxNo) && card.get("phone").equals(user.phone)) {
				return card;
			}
		}
		throw new StubServer.ApiError("40404", "卡片不存在");
	}

	static Map<String, Object> favourite(Store store, Store.User user, String merchantId) {
		for (Map<String, Object> f : store.table(FAVOURITES)) {
			if (f.get("phone").equals(user.phone) && f.get("merchant_id").equals(merchantId)) {
				return f;
			}
		}
		return null;
	}

	private static Map<String, Object> order(Store store, String orderId) throws StubServer.ApiError {
		for (Map<String, Object> order : store.table(ORDERS)) {
			if (order.get("order_id").equals(orderId)) {
				return order;
			}
		}
		throw new StubServer.ApiError("40404", "订单不存在");
	}

	private static Map<String, Object> unpaidOrder(Store store, Store.User user, String orderId) throws StubServer.ApiError {
		Map<String, Object> order = order(store, orderId);
		if (!order.get("phone").equals(user.phone)) {
			throw new StubServer.ApiError("40404", "订单不存在");
		}
		if (!"0".equals(order.get("status"))) {
			throw new StubServer.ApiError("40403", "订单不是待支付状态");
		}
		return order;
	}

	private static Map<String, Object> merchant(String merchantId) throws StubServer.ApiError {
		Map<String, Object> m = Merchants.byId(merchantId);
		if (m == null) {
			throw new StubServer.ApiError("40404", "商户不存在");
		}
		return m;
	}

	private static Map<String, Object> saleCard(Map<String, Object> merchant, String cardId) throws StubServer.ApiError {
		for (Map<String, Object> card : Merchants.cards(merchant)) {
			if (card.get("card_id").equals(cardId)) {
				return card;
			}
		}
		throw new StubServer.ApiError("40404", "该商户没有这种卡");
	}

	static Map<String, Object> reply(String key, Object value) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put(key, value);
		return reply;
	}
}
