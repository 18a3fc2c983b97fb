package com.talririx;

import com.talririx.common.Constant;
import com.talririx.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Base of the job tests: the server stand-in in process, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer(0);
		server.start();
		Constant.API_URL = server.baseUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper deliver network answers until the condition holds (at most ~10 s). */
	protected static void waitFor(BooleanSupplier condition) {
		for (int turn = 0; !condition.getAsBoolean(); turn++) {
			if (turn == 200) {
				throw new AssertionError("condition not reached");
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			ShadowLooper.idleMainLooper();
		}
	}
}
