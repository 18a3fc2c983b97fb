/*
 * Drives the app's card screens under Robolectric against a stub server: each test seeds server
 * state through direct endpoint calls, then clicks through activities and checks both the views
 * and the stub's stored tables. A @Before hook registers a fresh user with the SMS code the stub
 * recorded and puts its tokens into UserHelper, so screens start signed in. The helpers chain:
 * order creates a card order, buyCard pays it face to face and confirms it as the merchant, and
 * the resulting card box number is what the list, detail and pay tests open. Asynchronous work is
 * awaited by polling conditions or by idling and advancing the main looper.
 */
package com.talririx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talririx.activity.*;
import com.talririx.bean.CardOrderBean;
import com.talririx.common.UserHelper;
import com.talririx.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Jobs 5-12: the card box, scanning and buying, paying. Merchants come from the server's merchants.json. */
public class CardJobsTest extends ServerTest {
	/**
	 * The phone every test registers under; the stub keeps users by this key, so tests edit the
	 * user through server.store.users.get(PHONE).
	 */
	private static final String PHONE = "13912345678";

	/**
	 * The SMS request must come first: it makes the stub record a code, which register then reads
	 * back with lastSmsCode. Without it register has no code to check.
	 */
	@Before
	public void logIn() throws Exception {
		call("customer/user/sendmsg", "phone", PHONE, "from", "register");
		String reply = call("customer/user/register", "phone", PHONE, "pwd", "secret1", "code", server.lastSmsCode(PHONE));
		token = field(reply, "token");
		UserHelper.getInstance(RuntimeEnvironment.getApplication()).setToken(token);
		UserHelper.getInstance(RuntimeEnvironment.getApplication()).setRefreshToken(field(reply, "refresh_token"));
		// currentPage is static, so a page chosen in an earlier test would carry over; tab tests
		// expect to open on the card page, index 0.
		MainActivity.currentPage = 0;
	}

	/**
	 * A regex finds the first "key": and takes the value up to the next quote, comma or closing
	 * brace, with the opening quote optional. For {"order_id":"77","n":5}, key order_id gives 77
	 * and key n gives 5. A missing key gives null.
	 */
	private static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1) : null;
	}

	/** The merchant confirms the cash of a face-to-face payment (its call to test-pay-ok). */
	private String merchantConfirms(String orderId) throws Exception {
		// Returns the raw reply so callers can check its error_code, for example 0 on success or
		// 40404 once the order is no longer payable.
		return call("customer/card/test-pay-ok", "order_id", orderId);
	}

	private String order(String merchantId, String cardId) throws Exception {
		// Returns the new order's order_id, or null if the reply carries none.
		return field(call("customer/card/make-order", "merchant_id", merchantId, "card_id", cardId), "order_id");
	}

	/** Buys card 2001 (100 + 20 given) at merchant 1001, paid face to face; answers its cardbox_no. */
	private String buyCard() throws Exception {
		// The three calls must run in this order: make the order, choose cash, then have the
		// merchant confirm it. Only after that does cardbox-no find a card at merchant 1001.
		String orderId = order("1001", "2001");
		call("customer/card/pay-cash-click", "order_id", orderId);
		merchantConfirms(orderId);
		return field(call("customer/card/cardbox-no", "merchant_id", "1001"), "cardbox_no");
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist and its
	 * start-up requests have been posted.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the screen while the device has no network, then brings the network back. */
	private static <T extends Activity> T startOffline(Class<T> type, Intent intent) {
		// The current network info is saved so it can be put back afterwards.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Clearing the active network only for setup means the screen's start-up sees no network.
		// Anything it does after this method returns sees the network again.
		shadowOf(cm).setActiveNetworkInfo(null);
		T screen = start(type, intent);
		shadowOf(cm).setActiveNetworkInfo(network);
		return screen;
	}

	/**
	 * Calls equals on the expected text, so a view whose text is still null does not throw while
	 * polling.
	 */
	private static void waitForText(Activity a, int id, String text) {
		waitFor(() -> text.equals(text(a, id)));
	}

	/**
	 * idleFor moves the main looper's clock forward and runs everything that falls due, which is
	 * how the countdowns and timed polls are driven.
	 */
	private static void advance(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void job5MainTabs() {
		// The controller is kept so the test can later pause and resume the activity.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		// Runs what setup posted before the visibility checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.card_listview).isShown());
		((EditText) main.findViewById(R.id.card_et)).setText("面馆");
		main.findViewById(R.id.main_btm3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.me_order).isShown());
		assertFalse(main.findViewById(R.id.card_listview).isShown());
		screen.pause().resume(); // the hidden card tab does no resume work (which clears its search)
		assertEquals("面馆", text(main, R.id.card_et));
		main.findViewById(R.id.main_btm1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.card_listview).isShown());
		assertFalse(main.findViewById(R.id.me_order).isShown());

		main.findViewById(R.id.main_btm2).performClick();
		// The middle tab opens the scanner instead of switching pages.
		waitForStart(main, CaptureActivity.class);

		advance(10); // the back-twice window counts from uptime 0: a device's uptime is past it
		// The first press only shows the toast; the second comes without advancing the clock, so
		// it lands inside the window and finishes the screen.
		main.onBackPressed();
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void job6CardBox() throws Exception {
		// Set on the stored user before MainActivity starts, so its header loads this name and
		// avatar. The avatar is a picture the stub serves, and the wait below expects a decoded
		// bitmap 48 pixels wide.
		server.store.users.get(PHONE).nickname = "小王";
		server.store.users.get(PHONE).avatarUrl = server.baseUrl() + "pictures/merchant-1.png";
		String cardboxNo = buyCard();
		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.card_listview);
		ImageView avatar = (ImageView) main.findViewById(R.id.top_card_avatar);
		waitForText(main, R.id.top_username, "小王");
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 48);
		// The list fills asynchronously; one row, because buyCard bought one card.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The row is built straight from the adapter rather than from laid-out children, so it
		// exists whatever the list's layout state.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("老王面馆", ((TextView) row.findViewById(R.id.adapter_card_merchantname)).getText().toString());
		// 120 is the 100 paid plus the 20 given with card 2001.
		assertEquals("余额:¥120.00元", ((TextView) row.findViewById(R.id.adapter_card_balance)).getText().toString());

		EditText search = (EditText) main.findViewById(R.id.card_et);
		// A term that matches no merchant empties the list; the matching term brings the single
		// row back. Each search is awaited because it goes through the server.
		search.setText("洗衣");
		main.findViewById(R.id.card_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		search.setText("面馆");
		main.findViewById(R.id.card_search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);

		// Clicking the row starts the card detail and passes the card box number as card_no.
		list.performItemClick(row, 0, 0);
		Intent detail = nextStarted(main);
		assertEquals(CardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(cardboxNo, detail.getStringExtra("card_no"));

		// the session ends on another device: the search is refused, the rows shown still open their cards
		server.store.issueTokens(server.store.users.get(PHONE));
		main.findViewById(R.id.card_search).performClick();
		waitForStart(main, LoginActivity.class);
		// The row built before the session ended still opens the detail with the same card_no, so
		// opening a card needs no accepted token.
		list.performItemClick(row, 0, 0);
		assertEquals(cardboxNo, nextStarted(main).getStringExtra("card_no"));
	}

	/**
	 * Returns only after the balance shows, which tells the caller the card has loaded.
	 */
	private CardDetailActivity openDetail(String cardboxNo) {
		CardDetailActivity detail = start(CardDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("card_no", cardboxNo));
		waitForText(detail, R.id.carddetail_balance, "余额: ¥120.00元");
		return detail;
	}

	@Test
	public void job7CardDetail() throws Exception {
		String cardboxNo = buyCard();
		// Started offline, so the card never loads.
		CardDetailActivity offline = startOffline(CardDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CardDetailActivity.class).putExtra("card_no", cardboxNo));
		offline.findViewById(R.id.carddetail_collectll).performClick(); // the card has not loaded
		// Gives any background request time to finish before idling, so the empty favourites table
		// shows the click on an unloaded card stored nothing.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, server.store.table("favourites").size());

		CardDetailActivity detail = openDetail(cardboxNo);
		assertEquals("老王面馆", text(detail, R.id.carddetail_merchantname));
		assertEquals("王建国", text(detail, R.id.carddetail_bossname));
		ListView logs = (ListView) detail.findViewById(R.id.carddetail_lv);
		assertEquals(1, logs.getAdapter().getCount());
		View log = logs.getAdapter().getView(0, null, logs);
		assertEquals("办卡后: ¥120.00", ((TextView) log.findViewById(R.id.adapter_carddetail_after)).getText().toString());

		ImageView star = (ImageView) detail.findViewById(R.id.carddetail_collectiv);
		// The star starts as collect; the first click turns it to redstar and adds a favourites
		// row, and the second turns it back and removes the row.
		assertEquals(R.drawable.collect, shadowOf(star.getBackground()).getCreatedFromResId());
		detail.findViewById(R.id.carddetail_collectll).performClick();
		waitFor(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.redstar);
		assertEquals(1, server.store.table("favourites").size());
		detail.findViewById(R.id.carddetail_collectll).performClick();
		waitFor(() -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.collect);
		assertEquals(0, server.store.table("favourites").size());

		detail.findViewById(R.id.top_credit).performClick();
		waitForStart(detail, CreditActivity.class);
		detail.findViewById(R.id.carddetail_pay).performClick();
		// The pay screen gets the card as a serialized bean extra.
		Intent pay = nextStarted(detail);
		assertEquals(CardPayActivity.class.getName(), pay.getComponent().getClassName());
		assertNotNull(pay.getSerializableExtra("bean"));
		detail.findViewById(R.id.carddetail_cancel).performClick();
		waitForStart(detail, CancelCardConfirmActivity.class);
	}

	@Test
	public void job8PayWithCard() throws Exception {
		String cardboxNo = buyCard();
		CardDetailActivity detail = openDetail(cardboxNo);
		detail.findViewById(R.id.carddetail_pay).performClick();
		CardPayActivity pay = start(CardPayActivity.class, nextStarted(detail));
		assertEquals("余额: 120.00", text(pay, R.id.scanpay_card_balance));
		EditText amount = (EditText) pay.findViewById(R.id.scanpay_et);
		// An empty amount and then a non-number each give their own toast, and neither starts a
		// screen.
		pay.findViewById(R.id.scanpay_confirm).performClick();
		assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());
		amount.setText("abc");
		pay.findViewById(R.id.scanpay_confirm).performClick();
		assertEquals("请输入有效的金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).peekNextStartedActivity());

		// Paying 30.5 from 120 leaves 89.50, which the card info reply shows as total_price.
		amount.setText("30.5");
		pay.findViewById(R.id.scanpay_confirm).performClick();
		waitForStart(pay, PaySuccessActivity.class);
		assertTrue(call("customer/card/info", "cardbox_no", cardboxNo).contains("\"total_price\":\"89.50\""));
		// 90 is more than the 89.50 left, so the payment fails with the insufficient-balance
		// toast.
		amount.setText("90");
		pay.findViewById(R.id.scanpay_confirm).performClick();
		waitForStart(pay, PayFailActivity.class);
		assertEquals("卡内余额不足", ShadowToast.getTextOfLatestToast());
	}

	/** Opens MakeCardActivity for the merchant's QR text, chooses the card in row 0 and orders it. */
	private MakeCardActivity chooseAndOrder(String qrcode) {
		MakeCardActivity make = start(MakeCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MakeCardActivity.class).putExtra("barcode", qrcode));
		ListView cards = (ListView) make.findViewById(R.id.makecard_lv);
		// The card list loads asynchronously; row 0 can only be chosen once it has an adapter.
		waitFor(() -> cards.getAdapter() != null);
		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		// The activity is returned so callers can read the screen the order started.
		make.findViewById(R.id.rl_makecard_make).performClick();
		return make;
	}

	private OrderPayActivity orderPay(String qrcode) {
		// The pay screen is started from the intent that ordering produced, bundle and all.
		return start(OrderPayActivity.class, nextStarted(chooseAndOrder(qrcode)));
	}

	private static String lastOrderId(StubServer server) {
		// The orders table grows by one per order, so its last row is the newest. It is called
		// only after an order exists.
		return (String) server.store.table("orders").get(server.store.table("orders").size() - 1).get("order_id");
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void job9ScanAndBuy() throws Exception {
		// The merchant's QR text is encoded into a 240 by 240 matrix and copied pixel by pixel,
		// black for set modules and white otherwise. It is written under the file name
		// CaptureActivity defines, and the capture screen decodes it, as the barcode extra below
		// shows.
		BitMatrix qr = new QRCodeWriter().encode("talririx:merchant:1001", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage picture = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				picture.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
			}
		}
		ImageIO.write(picture, "png", new File(RuntimeEnvironment.getApplication().getFilesDir(), CaptureActivity.FRAME_FILE));
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.main_btm2).performClick();
		CaptureActivity capture = start(CaptureActivity.class, nextStarted(main));
		Intent scanned = nextStarted(capture);
		assertEquals("talririx:merchant:1001", scanned.getStringExtra("barcode"));

		MakeCardActivity make = start(MakeCardActivity.class, scanned);
		waitForText(make, R.id.tv_makecard_name, "老王面馆");
		LinearLayout qualifications = (LinearLayout) make.findViewById(R.id.ll_makecard_container1);
		// Three qualification children, with the second one's label checked.
		assertEquals(3, qualifications.getChildCount());
		assertEquals("卫生许可", ((TextView) qualifications.getChildAt(1).findViewById(R.id.item_qualification_tv)).getText().toString());
		LinearLayout stars = (LinearLayout) make.findViewById(R.id.ll_makecard_container2);
		assertEquals(5, stars.getChildCount());
		// Of the five stars, the fourth is red and the fifth is not.
		assertEquals(R.drawable.redstar, shadowOf(stars.getChildAt(3).findViewById(R.id.item_safe_iv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.collect, shadowOf(stars.getChildAt(4).findViewById(R.id.item_safe_iv).getBackground()).getCreatedFromResId());
		ListView cards = (ListView) make.findViewById(R.id.makecard_lv);
		// Lays out the list so the footer has a position and bounds.
		shadowOf(Looper.getMainLooper()).idle();
		View footer = cards.getChildAt(cards.getChildCount() - 1);
		assertEquals(cards.getAdapter().getCount() - 1, cards.getPositionForView(footer));
		float x = footer.getLeft() + footer.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
		// A real tap at the footer's centre, not performItemClick, then one second so the tap is
		// delivered. The make button still asks for a card, so tapping the footer chose nothing.
		cards.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		advance(1);
		make.findViewById(R.id.rl_makecard_make).performClick();
		assertEquals("请选择一张卡", ShadowToast.getTextOfLatestToast());

		cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
		// Choosing row 0 sets the total to that card's price.
		assertEquals("¥100.00", text(make, R.id.tv_makecard_total));
		make.findViewById(R.id.rl_makecard_make).performClick();
		Intent pay = nextStarted(make);
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// The order reaches the pay screen as a CardOrderBean inside the bundle extra named
		// bundle.
		CardOrderBean order = (CardOrderBean) pay.getBundleExtra("bundle").getSerializable("bean");
		assertEquals("面馆金卡", order.getCard_name());
		// The new order is stored with status 0, the value orders keep until they are paid or
		// cancelled.
		assertEquals("0", server.store.table("orders").get(0).get("status"));
	}

	@Test
	public void scanRefusesBlockedMerchantAndMerchantInDebt() {
		// Merchant 1003 gets a refusal dialog; confirming it finishes the screen.
		MakeCardActivity blocked = start(MakeCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MakeCardActivity.class).putExtra("barcode", "talririx:merchant:1003"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("该商户信誉不良，现已被停止服务，敬请谅解。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(blocked.isFinishing());

		// Merchant 1004's cards can be chosen, but ordering leads to the credit-fail screen and no
		// order is stored.
		waitForStart(chooseAndOrder("talririx:merchant:1004"), MakeCardCreditFailActivity.class);
		assertTrue(server.store.table("orders").isEmpty());
	}

	@Test
	public void orderingWithoutTheMerchantsCardsAsksForACard() {
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MakeCardActivity.class).putExtra("barcode", "talririx:merchant:9999");
		// An unknown merchant code brings a toast and loads no cards, so ordering still asks for a
		// card.
		MakeCardActivity refused = start(MakeCardActivity.class, unknown);
		waitFor(() -> "无法识别的商户二维码".equals(ShadowToast.getTextOfLatestToast()));
		refused.findViewById(R.id.rl_makecard_make).performClick();
		assertEquals("请选择一张卡", ShadowToast.getTextOfLatestToast());

		// putExtra changes the same intent, replacing the barcode with merchant 1001. Started
		// offline, its cards never load and ordering again asks for a card.
		MakeCardActivity notLoaded = startOffline(MakeCardActivity.class, unknown.putExtra("barcode", "talririx:merchant:1001"));
		notLoaded.findViewById(R.id.rl_makecard_make).performClick();
		assertEquals("请选择一张卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void job10FaceToFacePay() throws Exception {
		OrderPayActivity pay = orderPay("talririx:merchant:1001");
		assertEquals("付款: ¥100.00", text(pay, R.id.orderpay_price));
		pay.findViewById(R.id.rl_orderpay_face).performClick();
		FacePayActivity face = start(FacePayActivity.class, nextStarted(pay));
		// Opening face-to-face payment makes the stub record one cash push; the test then confirms
		// the newest order as the merchant would.
		waitFor(() -> server.store.table("cash_pushes").size() == 1);
		assertTrue(merchantConfirms(lastOrderId(server)).contains("\"error_code\":\"0\""));
		waitFor(() -> {
			advance(1); // the countdown's ticks, which poll the order list every 3 s
			return shadowOf(face).peekNextStartedActivity() != null;
		});
		// Checks that the screen the countdown started is the success screen.
		waitForStart(face, MakeCardSuccessActivity.class);

		MainActivity main = start(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.card_listview);
		// After the face-to-face purchase the card list shows the new card with 100 plus 20.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("余额:¥120.00元", ((TextView) row.findViewById(R.id.adapter_card_balance)).getText().toString());
	}

	@Test
	public void job10WeChatAlipayAndCancelOrder() throws Exception {
		OrderPayActivity pay = orderPay("talririx:merchant:1002");
		// Merchant 1002's pay screen hides the face-to-face choice.
		assertEquals(View.GONE, pay.findViewById(R.id.rl_orderpay_face).getVisibility());
		// The same stored map is read after each step, so these checks see the server's changes to
		// it.
		Map<String, Object> order = server.store.table("orders").get(0);
		pay.findViewById(R.id.rl_orderpay_wx).performClick();
		// The stub gave the order a WeChat prepay id, but opening WeChat fails under the test, so
		// only the toast appears.
		waitFor(() -> "无法打开微信支付，请确认已安装微信".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(order.get("wx_prepayid"));
		pay.findViewById(R.id.rl_orderpay_alipay).performClick();
		waitForStart(pay, MakeCardFailActivity.class);
		// The failed Alipay attempt leaves the order unpaid, status 0.
		assertEquals("0", order.get("status"));

		pay.findViewById(R.id.top_cancelorder).performClick();
		waitFor(pay::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// Cancelling sets the stored order to status 2.
		assertEquals("2", order.get("status"));
	}

	@Test
	public void faceToFaceCancelledOrRunOutIsNotPaid() throws Exception {
		OrderPayActivity pay = orderPay("talririx:merchant:1001");
		pay.findViewById(R.id.rl_orderpay_face).performClick();
		Intent faceIntent = nextStarted(pay);
		FacePayActivity face = start(FacePayActivity.class, faceIntent);
		waitFor(() -> server.store.table("cash_pushes").size() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Idled first so the screen's pending work has run before the cancel click.
		face.findViewById(R.id.rl_facepay).performClick();
		waitForStart(face, MakeCardFailActivity.class);
		assertEquals("取消当面付", ShadowToast.getTextOfLatestToast());
		// After the cancel, the merchant's confirmation of this order gets error 40404.
		assertTrue(merchantConfirms(lastOrderId(server)).contains("\"error_code\":\"40404\""));

		// The same intent opens face-to-face payment again, which records a second cash push.
		ActivityController<FacePayActivity> screen = Robolectric.buildActivity(FacePayActivity.class, faceIntent).setup();
		FacePayActivity again = screen.get();
		waitFor(() -> server.store.table("cash_pushes").size() == 2);
		screen.pause().stop().restart().resume(); // the screen turned off and on at once
		advance(10);
		// Ten seconds after the off-and-on cycle the count reads 89 seconds.
		assertEquals("89秒", text(again, R.id.tv_facepay_count));
		// Ninety more seconds run the countdown out, which starts the fail screen. The second push
		// ends with status 2, and the order stays unpaid.
		advance(90);
		waitForStart(again, MakeCardFailActivity.class);
		assertEquals("2", server.store.table("cash_pushes").get(1).get("status"));
		assertEquals("0", server.store.table("orders").get(0).get("status"));
	}

	@Test
	public void job11ScanToPay() throws Exception {
		String cardboxNo = buyCard();
		ScanPayActivity pay = start(ScanPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanPayActivity.class)
				.putExtra("barcode", "talririx:merchant:1001"));
		// The pay screen finds the user's card at the scanned merchant and shows its balance,
		// number and merchant.
		waitForText(pay, R.id.scanpay_card_balance, "余额: 120.00");
		assertEquals("No:" + cardboxNo, text(pay, R.id.scanpay_card_id));
		assertEquals("老王面馆", text(pay, R.id.scanpay_merchant_name));
		((EditText) pay.findViewById(R.id.scanpay_et)).setText("20");
		pay.findViewById(R.id.scanpay_confirm).performClick();
		waitForStart(pay, PaySuccessActivity.class);
		// Paying 20 from 120 leaves 100.00.
		assertTrue(call("customer/card/info", "cardbox_no", cardboxNo).contains("\"total_price\":\"100.00\""));

		ScanPayActivity noCard = start(ScanPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanPayActivity.class)
				.putExtra("barcode", "talririx:merchant:1002"));
		// At merchant 1002 the user has no card, so the text view shows and the card block is
		// hidden.
		waitFor(() -> noCard.findViewById(R.id.scanpay_tv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, noCard.findViewById(R.id.scanpay_ll).getVisibility());
	}

	@Test
	public void job12MyOrders() throws Exception {
		// Three orders in this sequence: a paid 2001, an unpaid 2002, and a 2001 order cancelled
		// right after it was made.
		buyCard();
		order("1001", "2002");
		call("customer/card/order-cancel", "order_id", order("1001", "2001"));
		OrderActivity orders = start(OrderActivity.class, null);
		ListView list = (ListView) orders.findViewById(R.id.order_lv);
		waitFor(() -> list.getAdapter() != null);
		String[] states = new String[3];
		for (int i = 0; i < 3; i++) {
			states[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_order_orderstatus)).getText().toString();
		}
		// The list shows the newest order first, so the statuses come in reverse order of
		// creation.
		assertArrayEquals(new String[] {"已取消", "未支付", "已支付"}, states);
		View unpaid = list.getAdapter().getView(1, null, list);
		// Only the unpaid row is expected to show a pay button.
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.item_order_pay).getVisibility());
		unpaid.findViewById(R.id.item_order_pay).performClick();
		OrderPayActivity pay = start(OrderPayActivity.class, nextStarted(orders));
		// The price is card 2002's. Row 1 of the reversed list is the second order made, which is
		// also row 1 of the orders table, so its order_no matches.
		assertEquals("付款: ¥50.00", text(pay, R.id.orderpay_price));
		assertEquals("订单编号：" + server.store.table("orders").get(1).get("order_no"), text(pay, R.id.tv_orderpay_no));
	}
}
