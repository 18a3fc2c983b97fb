/*
 * Drives the login, register, password reset, profile and session screens under Robolectric
 * against the StubServer from ServerTest. The tests type into fields and click views, then wait
 * for toasts, started activities or server state. Every test starts logged out, and registers
 * PHONE through the server's paths when it needs an account. Tokens and user data read from
 * server.store are compared with what UserHelper keeps. Several tests repoint Constant.API_URL to
 * force failures, and MediaScanner answers the media store calls of the avatar steps.
 */
package com.talririx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.talririx.activity.*;
import com.talririx.common.Constant;
import com.talririx.common.UserHelper;
import com.talririx.server.Store;
import com.talririx.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/** Jobs 2, 3, 4, 14 and 19: the account screens against the server stand-in. */
public class AccountJobsTest extends ServerTest {
	/**
	 * All tests share this number: register and logIn use it, and serverUser looks the account up
	 * by it.
	 */
	private static final String PHONE = "13700001111";

	/**
	 * Clears any session an earlier test left, so every screen starts without a token.
	 */
	@Before
	public void noSession() {
		user().loginOut();
	}

	/**
	 * Tokens are read through the UserHelper of the application context, the one the screens are
	 * expected to update.
	 */
	private static UserHelper user() {
		return UserHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Registers PHONE through the server's paths, as the register screen does. */
	private void register(String pwd) throws Exception {
		// Registering needs an SMS code first: sendmsg with from=register makes the server keep a
		// code for PHONE, and lastSmsCode reads it for the register call.
		call("customer/user/sendmsg", "phone", PHONE, "from", "register");
		call("customer/user/register", "phone", PHONE, "pwd", pwd, "code", server.lastSmsCode(PHONE), "device_id", "t");
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void waitForToast(String toast) {
		// Replies come back on other threads, so the toast is polled for instead of checked at
		// once.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Store.User serverUser() {
		return server.store.users.get(PHONE);
	}

	/**
	 * Logs in through the login screen and checks that both stored tokens equal the server's for
	 * PHONE; the account must already exist.
	 */
	private void logIn(String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, PHONE);
		type(login, R.id.login_password, pwd);
		click(login, R.id.login_login);
		waitForStart(login, MainActivity.class);
		assertEquals(server.store.token(serverUser()), user().getToken());
		assertEquals(server.store.refreshToken(serverUser()), user().getRefreshToken());
	}

	@Test
	public void job2_logIn() throws Exception {
		register("secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Empty fields are refused before any request is sent, so these toasts can be checked
		// without waiting.
		click(login, R.id.login_login);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_username, PHONE);
		click(login, R.id.login_login);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login_login);
		waitForToast("账户或密码错误！");
		// A refused login must leave no token; that reads as an empty string, not null.
		assertEquals("", user().getToken());
		logIn("secret1");
	}

	@Test
	public void failedRequestsCloseTheLoadingDialog() throws Exception {
		// Port 0 lets the system choose a free port; every path gets a 503 with a four-byte body,
		// matching the length given in the header.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", x -> {
			x.sendResponseHeaders(503, 4);
			x.getResponseBody().write("busy".getBytes());
			x.close();
		});
		busy.start();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, PHONE);
		type(login, R.id.login_password, "secret1");
		// no server there; a server error (503)
		for (String url : new String[] { "http://127.0.0.1:1/", "http://127.0.0.1:" + busy.getAddress().getPort() + "/" }) {
			// One pass uses an address that refuses connections and the other the 503 server; each
			// must show the loading dialog, then the load-failed toast, and then close the dialog.
			Constant.API_URL = url;
			ShadowToast.reset();
			click(login, R.id.login_login);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			waitForToast("数据加载失败，请稍后再试");
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// ShadowToast.reset runs before each pass, so both counted toasts come from the 503 pass.
		assertEquals(2, ShadowToast.shownToastCount()); // 服务器错误503 too
		busy.stop(0);
	}

	/**
	 * Counts live Volley dispatcher threads in the whole JVM, so the test compares with the count
	 * taken before the screen opens rather than with zero.
	 */
	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && (t instanceof NetworkDispatcher || t instanceof CacheDispatcher)).count();
	}

	@Test
	public void closedScreenEndsItsRequestThreads() {
		long before = volleyThreads();
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		type(screen.get(), R.id.login_username, PHONE);
		type(screen.get(), R.id.login_password, "secret1");
		click(screen.get(), R.id.login_login);
		waitForToast("账户或密码错误！");
		// The login request must have started at least one queue's dispatcher threads.
		assertTrue(volleyThreads() > before);
		// Destroying the screen must stop its queue, and the wait then expects the thread count to
		// return to where it started.
		screen.pause().stop().destroy();
		waitFor(() -> volleyThreads() == before);
	}

	@Test
	public void job3_register() {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.et_register_phone, PHONE);
		click(reg, R.id.rl_register_code);
		// The label starts at 90; two seconds of main-looper time must bring it to 88, one step
		// per second.
		waitFor(() -> "90s后重发".equals(text(reg, R.id.tv_register)));
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("88秒", text(reg, R.id.tv_register));
		// A tap during the countdown sends nothing and only shows the already-sent toast.
		click(reg, R.id.rl_register_code);
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());

		click(reg, R.id.register_tv);
		// The agreement link must start PrincipleActivity, which is then set up with the intent it
		// was started with.
		Robolectric.buildActivity(PrincipleActivity.class, waitForStart(reg, PrincipleActivity.class)).setup();
		// The box starts checked, so this click unchecks it and registration is refused; the
		// second click checks it again.
		click(reg, R.id.register_check);
		click(reg, R.id.register_register);
		assertEquals("请勾选遵守用户协议", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.register_check);

		type(reg, R.id.et_register_password, "secret1");
		// The server refuses a wrong code, so that toast is awaited; the real code from
		// lastSmsCode then succeeds.
		type(reg, R.id.et_register_code, "x");
		click(reg, R.id.register_register);
		waitForToast("验证码错误");
		type(reg, R.id.et_register_code, server.lastSmsCode(PHONE));
		click(reg, R.id.register_register);
		waitForToast("注册成功");
		assertEquals(server.store.token(serverUser()), user().getToken());
		assertEquals(server.store.refreshToken(serverUser()), user().getRefreshToken());
	}

	/** Sends a code, leaves the screen for a while during the countdown, comes back and sends again after it. */
	private void resendAfterLeaving(Class<? extends Activity> screen, int phone, int send, int count) {
		// The screen is stopped for five seconds and then idled for ninety-five more. That is 100
		// seconds in all, past the 90-second countdown, so the label must read 0 and a new send
		// must go out.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
		type(c.get(), phone, PHONE);
		click(c.get(), send);
		waitFor(() -> "90s后重发".equals(text(c.get(), count)));
		String first = server.lastSmsCode(PHONE);
		c.pause().stop();
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		c.restart().resume();
		ShadowLooper.idleMainLooper(95, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("0秒", text(c.get(), count));
		ShadowToast.reset();
		server.store.takeSmsCode(PHONE, first);
		click(c.get(), send);
		// After the countdown, a tap must send a new request instead of showing a toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		waitFor(() -> server.lastSmsCode(PHONE) != null);
	}

	@Test
	public void registerCodeCanBeSentAgainAfterLeavingDuringCountdown() {
		resendAfterLeaving(RegisterActivity.class, R.id.et_register_phone, R.id.rl_register_code, R.id.tv_register);
	}

	@Test
	public void job4_forgottenPassword() throws Exception {
		register("old");
		ChangePwd2Activity ask = Robolectric.buildActivity(ChangePwd2Activity.class).setup().get();
		// An unregistered number must be refused by the server and leave the send label at its
		// first text, without starting a countdown.
		type(ask, R.id.changepwd2_telephone, "13700009999");
		click(ask, R.id.changepwd2_again);
		waitForToast("该手机号未注册");
		assertEquals("发送验证码", text(ask, R.id.changepwd2_count));
		type(ask, R.id.changepwd2_telephone, PHONE);
		click(ask, R.id.changepwd2_again);
		waitFor(() -> "90s后重发".equals(text(ask, R.id.changepwd2_count)));
		type(ask, R.id.changepwd2_code, server.lastSmsCode(PHONE));
		click(ask, R.id.changepwd2_confirm);
		// The started intent is captured so that ChangePwdActivity can be built with the same
		// extras.
		Intent next = waitForStart(ask, ChangePwdActivity.class);

		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, next).setup().get();
		type(change, R.id.changepwd_newpwd, "new1");
		type(change, R.id.changepwd_again, "new2");
		click(change, R.id.changepwd_confirm);
		// Mismatched entries are refused on the device, so the toast is checked at once.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(change, R.id.changepwd_again, "new1");
		click(change, R.id.changepwd_confirm);
		waitForToast("修改成功");
		waitForStart(change, LoginActivity.class);
		// Logging in with the new password proves the server stored it.
		logIn("new1");
	}

	@Test
	public void passwordCodeCanBeSentAgainAfterLeavingDuringCountdown() throws Exception {
		register("old");
		resendAfterLeaving(ChangePwd2Activity.class, R.id.changepwd2_telephone, R.id.changepwd2_again, R.id.changepwd2_count);
	}

	/**
	 * Opens a row's dialog, types text or picks an item, presses OK and waits for the success
	 * toast; the reset beforehand stops an earlier identical toast from ending the wait.
	 */
	private static AlertDialog answer(Activity a, int row, String input, int item) {
		click(a, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (input != null) {
			((EditText) shadowOf(dialog).getView()).setText(input);
		} else {
			shadowOf(dialog).clickOnItem(item);
		}
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("更新个人资料成功");
		return dialog;
	}

	@Test
	public void job14_profile() throws Exception {
		register("secret1");
		logIn("secret1");
		// The nickname is changed on the server after login, so seeing it on the screen proves the
		// profile is loaded from the server.
		serverUser().nickname = "老王";
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		waitFor(() -> PHONE.equals(text(info, R.id.et_personalinfo_telephone2)));
		assertEquals("老王", text(info, R.id.et_personalinfo_name));

		answer(info, R.id.rl_personalinfo_name, "小李", 0);
		waitFor(() -> "小李".equals(text(info, R.id.et_personalinfo_name)));
		answer(info, R.id.rl_personalinfo_gender, null, 1);
		waitFor(() -> "女".equals(text(info, R.id.et_personalinfo_gender)));
		click(info, R.id.rl_personalinfo_gender); // opened again: the option shown is the one that OK sends
		// Item 1 is the choice saved above, so pressing OK again would resend it.
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		answer(info, R.id.rl_personalinfo_age, "30", 0);
		waitFor(() -> "30".equals(text(info, R.id.et_personalinfo_age)));

		// the camera: the picture it writes to the file the screen asked for
		Robolectric.buildContentProvider(MediaScanner.class).create("media");
		click(info, R.id.rl_personalinfo_avatar);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item_choose_camera).performClick();
		// No camera runs: the test reads the output Uri from the capture intent and writes an 800
		// by 600 JPEG there itself.
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		// RESULT_OK makes the screen process and upload that file; the wait ends once the server
		// holds an avatar URL.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> !serverUser().avatarUrl.isEmpty());
		waitFor(() -> info.findViewById(R.id.iv_personalinfo_img).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, info.findViewById(R.id.rl_personalinfo_avatar).getVisibility());
		Bitmap uploaded;
		try (InputStream in = new URL(serverUser().avatarUrl).openStream()) {
			uploaded = android.graphics.BitmapFactory.decodeStream(in);
		}
		// The uploaded picture must be square and 56 dp on a side in pixels; at density 1.5 that
		// is Math.round(84.0) = 84, so an 800 by 600 source must change shape.
		int side = Math.round(56 * info.getResources().getDisplayMetrics().density);
		assertEquals(side, uploaded.getWidth());
		assertEquals(side, uploaded.getHeight());

		// the album: a picture that the media store names by its file
		String taken = serverUser().avatarUrl;
		// The album picture is written next to the camera file, and MediaScanner returns this path
		// when the screen queries the picked Uri.
		MediaScanner.picked = new java.io.File(out.getPath()).getParent() + "/album.jpg";
		try (FileOutputStream file = new FileOutputStream(MediaScanner.picked)) {
			Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
		}
		click(info, R.id.iv_personalinfo_img);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item_choose_album).performClick();
		Intent album = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// MediaScanner's query ignores the Uri, so the number at its end has no effect.
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		waitFor(() -> !taken.equals(serverUser().avatarUrl));

		// a failed upload (the server answers 404) closes the loading dialog
		Constant.API_URL = server.baseUrl() + "gone/";
		click(info, R.id.iv_personalinfo_img);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.item_choose_album).performClick();
		ShadowToast.reset();
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The dialog must be open while the upload runs and closed once the failure toast shows.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForToast("上传头像失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Logging out must clear both tokens, finish the profile screen and open login.
		click(info, R.id.rl_personalinfo_logout);
		assertEquals("", user().getToken());
		assertEquals("", user().getRefreshToken());
		assertTrue(info.isFinishing());
		waitForStart(info, LoginActivity.class);
	}

	/** The device's media store: scanning the camera's output file gives the file back; a picked picture's DATA is its file. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Static, so the test can set the path before the screen queries any instance of the
		 * provider.
		 */
		static String picked;

		/**
		 * Any call answers with a file Uri for the given path under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The row holds one value, so the projection must name exactly one column; the Uri,
			// selection and sort order are ignored.
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			cursor.addRow(new Object[] { picked });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void job19_session() throws Exception {
		// The server does not know this token, so the profile request must end the session and
		// send the user to login.
		user().setToken("unknown");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		waitForStart(info, LoginActivity.class);

		server.stop();
		// A new StubServer with other construction arguments replaces the running one. After the
		// next login, the following request must refresh the token, as the asserts below expect.
		server = new StubServer(0, 1);
		server.start();
		Constant.API_URL = server.baseUrl();
		register("secret1");
		logIn("secret1");
		String expired = user().getToken();
		PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		waitFor(() -> !expired.equals(user().getToken()));
		assertEquals(server.store.token(serverUser()), user().getToken());
		assertEquals(server.store.refreshToken(serverUser()), user().getRefreshToken());
		// The refresh must happen without starting any screen, login included.
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
