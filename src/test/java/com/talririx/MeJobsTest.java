/*
 * Drives the me-related screens against the stub server that ServerTest starts: the me tab, cash
 * withdrawal, favourites, card refund, rankings and the app update. Each test seeds the server's
 * Store directly, builds an activity, then asserts on view texts, toasts, started intents and the
 * Store's user fields. JUnit runs the base class's @Before first, so logIn finds the server
 * running, adds a user to it and puts that user's tokens in the UserHelper singleton, which lets
 * the app's requests pass as logged in. The helpers rows, clickAndWaitToast and dialog poll the
 * main looper through waitFor until the network replies reach the UI.
 */
package com.talririx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talririx.activity.*;
import com.talririx.common.UserHelper;
import com.talririx.server.Merchants;
import com.talririx.server.Store;
import com.talririx.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Jobs 13, 15-18 and 20: the me tab, cash, favourites, refunds, rankings and the update. */
public class MeJobsTest extends ServerTest {
	/**
	 * The logged-in user's number: cards and favourites seeded with it are the user's own, while
	 * 13900000000 is used as a second, unrelated user.
	 */
	private static final String PHONE = "13800001234";
	private Store.User user;

	@Before
	public void logIn() {
		user = server.store.addUser(PHONE, "secret1");
		UserHelper helper = UserHelper.getInstance(RuntimeEnvironment.getApplication());
		// The token also goes into the inherited field, so call() in job15 reaches the server as
		// the same user the app is logged in as.
		token = server.store.token(user);
		helper.setToken(token);
		helper.setRefreshToken(server.store.refreshToken(user));
		// The field is static and keeps its value across tests in the same JVM, so it is put back
		// to 0 before every test.
		MainActivity.currentPage = 0;
	}

	/** A card of the owner as paying an order makes it (merchants.json's merchant and card on sale). */
	private void card(String owner, String no, String merchantId, String cardId, String balance) {
		Map<String, Object> card = new LinkedHashMap<String, Object>();
		card.put("cardbox_no", no);
		card.put("phone", owner);
		card.put("merchant_id", merchantId);
		// The name is looked up rather than passed, so merchantId must be one that Merchants.byId
		// resolves.
		card.put("merchant_name", Merchants.byId(merchantId).get("name"));
		card.put("card_id", cardId);
		card.put("card_name", "卡");
		// The balance is kept as a two-decimal string, the form the screens show it in, e.g. "卡余额:
		// ¥60.00" in job17.
		card.put("total_price", balance);
		card.put("created_at", "2026-03-04 10:00:00");
		card.put("logs", new ArrayList<Object>());
		server.store.table("cards").add(card);
	}

	/** Marks the merchant as the user's favourite, as the card detail's collect does. */
	private void favourite(String merchantId) {
		Map<String, Object> f = new LinkedHashMap<String, Object>();
		f.put("phone", PHONE);
		f.put("merchant_id", merchantId);
		server.store.table("favourites").add(f);
	}

	/** Waits for the list to hold count rows; answers the rows' views. */
	private static List<TextView> rows(Activity a, int listId, int count, int textId) {
		ListView lv = (ListView) a.findViewById(listId);
		// Both a set adapter and the exact count are needed; a list that settles on any other
		// count never matches, and waitFor fails after its turns run out.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		List<TextView> texts = new ArrayList<TextView>();
		for (int i = 0; i < count; i++) {
			// Each row is built from the adapter with no convertView, so the test does not depend
			// on which children the ListView has created.
			texts.add((TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId));
		}
		return texts;
	}

	private static void clickAndWaitToast(Activity a, int id, String toast) {
		// Clears earlier toasts, so one with the same text from a previous click cannot satisfy
		// the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens a CashActivity dialog, types text into it if it has a field, and confirms. */
	private static void dialog(Activity a, int id, String text) {
		a.findViewById(id).performClick();
		// The click is expected to have shown the dialog synchronously, so the latest dialog is
		// the one for this field.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null is passed for the payment-method dialog (cash_to), which has no text field; the
		// others carry an EditText as their custom view.
		if (text != null) {
			((EditText) shadowOf(d).getView()).setText(text);
		}
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the confirm posted, so the activity's field text is updated before the
		// next click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void job13_meTab() {
		// The fields are set on the Store's User object itself, which customer/my/info reads when
		// the me tab loads.
		user.nickname = "小明";
		user.age = "30";
		user.cash = 12.5;
		card(PHONE, "8800000001", "1001", "2001", "120.00");
		card(PHONE, "8800000002", "1002", "2003", "250.00");
		favourite("1002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_btm3).performClick();
		// findViewById gives null until the me page exists, so the null check has to come before
		// the text is read.
		waitFor(() -> main.findViewById(R.id.me_cardnumber) != null && text(main, R.id.me_cardnumber).equals("2张"));
		assertEquals("1商户", text(main, R.id.me_merchantnumber));
		// The server formats cash with %.2f, so 12.5 shows as "12.50".
		assertEquals("12.50", text(main, R.id.me_cashnumber));
		assertEquals("小明", text(main, R.id.me_name));
		assertEquals("30", text(main, R.id.me_age));
		assertEquals(PHONE, text(main, R.id.me_telephone));
		View me = main.findViewById(R.id.me_cardnumber); // the card tab has a top_telephone too
		// Climbs to the me page's direct child of main_container; a lookup over the whole activity
		// could return the card tab's view instead.
		while (((View) me.getParent()).getId() != R.id.main_container) {
			me = (View) me.getParent();
		}
		View phone = me.findViewById(R.id.top_telephone);
		Intent[] call = new Intent[1];
		// The click is retried on each turn until it starts an activity, which happens once
		// company-info's phone number has arrived; once call[0] is set, the short-circuit stops
		// further clicks.
		waitFor(() -> call[0] != null || phone.performClick()
				&& (call[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		// The same number that AccountApi.CUSTOMER_SERVICE_PHONE gives.
		assertEquals("tel:400-800-1234", call[0].getDataString());
	}

	@Test
	public void job15_cash() throws Exception {
		card(PHONE, "8800000001", "1001", "2001", "120.00");
		// Goes straight to the server with the test's token, crediting cash to the user without
		// any screen.
		call("customer/card/refund-ok", "cardbox_no", "8800000001");
		assertEquals(100.0, user.cash, 0.001);
		CashActivity cash = Robolectric.buildActivity(CashActivity.class,
				new Intent().putExtra("cash", "100.00")).setup().get();
		// The checks run in a fixed order (method, amount, account), and each click toasts only
		// the first thing missing.
		clickAndWaitToast(cash, R.id.cash_do, "请选择支付方式");
		dialog(cash, R.id.cash_to, null);
		assertEquals("支付宝", text(cash, R.id.cash_to_tv));
		clickAndWaitToast(cash, R.id.cash_do, "请输入金额");
		dialog(cash, R.id.cash_money, "30");
		clickAndWaitToast(cash, R.id.cash_do, "请输入账号");
		dialog(cash, R.id.cash_account, "6222000011112222");
		clickAndWaitToast(cash, R.id.cash_do, "提交成功");
		// 100 − 30 = 70: the accepted withdrawal is taken off the Store's cash.
		assertEquals(70.0, user.cash, 0.001);
		dialog(cash, R.id.cash_money, "80");
		// 80 is more than the 70 left, so it is refused and cash stays 70.
		clickAndWaitToast(cash, R.id.cash_do, "现金余额不足");
		assertEquals(70.0, user.cash, 0.001);

		cash.findViewById(R.id.cash_detail).performClick();
		Intent it = waitForStart(cash, CashDetailActivity.class);
		// Robolectric records the started intent without launching it, so the detail screen is
		// built from that intent.
		CashDetailActivity detail = Robolectric.buildActivity(CashDetailActivity.class, it).setup().get();
		// The withdrawal row comes first, then the refund row that credited the cash.
		List<TextView> kinds = rows(detail, R.id.cashdetail_lv, 2, R.id.adapter_cashdetail_1);
		assertEquals("提现: ", kinds.get(0).getText().toString());
		assertEquals("退卡前: ¥", kinds.get(1).getText().toString());
	}

	@Test
	public void job16_favourites() {
		card(PHONE, "8800000001", "1001", "2001", "120.00");
		card(PHONE, "8800000002", "1002", "2003", "250.00");
		// Another user's card at merchant 1002 and the user's own card at 1001 must not add rows;
		// only the favourite 1002 is listed.
		card("13900000000", "8800000003", "1002", "2003", "250.00");
		favourite("1002");
		CommonActivity common = Robolectric.buildActivity(CommonActivity.class).setup().get();
		assertEquals("清风洗衣", rows(common, R.id.common_lv, 1, R.id.adapter_card_merchantname).get(0).getText().toString());
	}

	@Test
	public void job17_refund() {
		card(PHONE, "8800000001", "1001", "2001", "60.00");
		Intent it = new Intent().putExtra("card_no", "8800000001");
		CancelCardConfirmActivity confirm = Robolectric.buildActivity(CancelCardConfirmActivity.class, it).setup().get();
		// Waits until the confirm screen has loaded the card from the server.
		waitFor(() -> text(confirm, R.id.cancelcardconfirm_price).equals("可退款: ¥50.00"));
		assertEquals("卡余额: ¥60.00", text(confirm, R.id.cancelcardconfirm_balance));
		confirm.findViewById(R.id.cancelcardconfirm_ok).performClick();
		waitForStart(confirm, CancelCardSuccessActivity.class);
		// The refundable 50.00 shown above is what lands in cash.
		assertEquals(50.0, user.cash, 0.001);
		CancelCardActivity list = Robolectric.buildActivity(CancelCardActivity.class).setup().get();
		assertEquals("退卡成功", rows(list, R.id.cancelcard_lv, 1, R.id.adapter_card_status).get(0).getText().toString());

		// The card has nothing left to pay back: the server refuses, the fail screen opens.
		CancelCardConfirmActivity again = Robolectric.buildActivity(CancelCardConfirmActivity.class, it).setup().get();
		again.findViewById(R.id.cancelcardconfirm_ok).performClick();
		waitForStart(again, CancelCardFailActivity.class);
		// The refused refund leaves cash unchanged.
		assertEquals(50.0, user.cash, 0.001);
	}

	@Test
	public void job18_rankings() {
		user.nickname = "小明";
		card(PHONE, "8800000001", "1001", "2001", "120.00");
		card(PHONE, "8800000002", "1002", "2003", "250.00");
		// The second user has no nickname, so the list shows the masked phone "139****0000".
		server.store.addUser("13900000000", "pw");
		card("13900000000", "8800000003", "1002", "2003", "250.00");
		TopSelectActivity select = Robolectric.buildActivity(TopSelectActivity.class).setup().get();
		select.findViewById(R.id.topselect_good).performClick();
		Activity good = Robolectric.buildActivity(TopGoodActivity.class, waitForStart(select, TopGoodActivity.class)).setup().get();
		List<TextView> names = rows(good, R.id.topgood_lv, 2, R.id.item_topgood_name);
		// 小明 holds 370.00 over two cards against the other user's 250.00 and is expected first.
		assertEquals(Arrays.asList("小明", "139****0000"), Arrays.asList(names.get(0).getText().toString(), names.get(1).getText().toString()));
		select.findViewById(R.id.topselect_bad).performClick();
		Activity bad = Robolectric.buildActivity(TopBadActivity.class, waitForStart(select, TopBadActivity.class)).setup().get();
		// The bad list reuses the list id topgood_lv but reads names from item_topbad_name.
		assertEquals("赵金牛", rows(bad, R.id.topgood_lv, 2, R.id.item_topbad_name).get(0).getText().toString());
	}

	@Test
	public void job20_update() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "talririx/update/update.apk");
		// Removes any file from an earlier run, so the length wait only passes on this run's
		// download.
		apk.delete();
		// The bytes are not a signed package, so the app is expected to save them but start
		// nothing and show no toast.
		byte[] unsigned = "PK not a signed package".getBytes("UTF-8");
		server.store.appVersionId = "10000";
		server.store.appPackage = unsigned;
		ShadowToast.reset();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits on the full length before reading, so the byte comparison does not see a partly
		// written file.
		waitFor(() -> apk.length() == unsigned.length);
		assertArrayEquals(unsigned, Files.readAllBytes(apk.toPath()));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
