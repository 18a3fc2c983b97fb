package com.talririx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talririx.common.Constant;
import com.talririx.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/** Base of the job tests: the server stand-in in process, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;
	/** The token that call() sends; none while empty. */
	protected String token = "";

	@Before
	public void startServer() throws Exception {
		// Port 0 lets a free port be picked, which is why baseUrl() is read only after start().
		server = new StubServer(0);
		server.start();
		// A static URL: each test points the app at its own server.
		Constant.API_URL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper deliver network answers until the condition holds (at most ~10 s). */
	protected static void waitFor(BooleanSupplier condition) {
		// The condition is checked before any sleep. 200 turns of 50 ms give about 10 s.
		for (int turn = 0; !condition.getAsBoolean(); turn++) {
			if (turn == 200) {
				throw new AssertionError("condition not reached");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Runs the callbacks that network threads posted to the main looper.
			ShadowLooper.idleMainLooper();
		}
	}

	/** A signed GET as the app sends it, with the token; answers the reply's body. */
	protected String call(String path, String... pairs) throws Exception {
		// Sorted keys keep the pairs in one order for both the sign and the URL.
		Map<String, String> params = new TreeMap<String, String>();
		// Pairs come as key then value; an odd count throws.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		if (!token.isEmpty()) {
			params.put("token", token);
		}
		// Signed after the token is added, so the token is covered; the sign itself is not.
		params.put("sign", StubServer.sign(params));
		StringBuilder url = new StringBuilder(server.baseUrl() + path + "?");
		for (Map.Entry<String, String> e : params.entrySet()) {
			url.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
		}
		try (InputStream in = new URL(url.toString()).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the activity to start another; answers its intent. */
	protected static Intent nextStarted(Activity a) {
		// Peek leaves the intent in place and the get below takes it, so the next wait sees the
		// following start.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	protected static Intent waitForStart(Activity a, Class<?> cls) {
		Intent next = nextStarted(a);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}
}
