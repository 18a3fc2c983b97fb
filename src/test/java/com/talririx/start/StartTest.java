/*
 * Tests the launch path through WelcomeActivity: a splash that hides after a delay, a four-page
 * intro shown only on the first boot, then LoginActivity or MainActivity depending on whether a
 * token is saved. reset runs before each test; it points the API at a port on the local host and
 * clears UserHelper's static fields by reflection, so getInstance builds a fresh helper for that
 * test's application. boot drives one launch by advancing the looper past the splash and returns
 * the intent that WelcomeActivity started; opens checks that intent's target and that the screen
 * stays open.
 */
package com.talririx.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talririx.R;
import com.talririx.activity.LoginActivity;
import com.talririx.activity.MainActivity;
import com.talririx.activity.WelcomeActivity;
import com.talririx.common.Constant;
import com.talririx.common.SharePreferenceHelper;
import com.talririx.common.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/** Job 1: the launcher's splash, the intro on first boot, then login or main by the saved token. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** No real server; a fresh UserHelper singleton for this test's application. */
	public static void reset() throws Exception {
		Constant.API_URL = "http://127.0.0.1:1/";
		MainActivity.currentPage = 0;
		for (String name : new String[] { "userHelper", "preferences" }) {
			Field f = UserHelper.class.getDeclaredField(name);
			f.setAccessible(true);
			// The fields are static; left alone, a helper bound to an earlier test's application
			// would be reused.
			f.set(null, null);
		}
	}

	@Before
	public void setUp() throws Exception {
		reset();
	}

	private static void token(String t) {
		UserHelper.getInstance(RuntimeEnvironment.getApplication()).setToken(t);
	}

	/** Starts WelcomeActivity, waits out the splash, taps the last intro page if shown. */
	private static Intent boot(boolean intro) {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		View splash = a.findViewById(R.id.welcome_iv);
		ViewPager pager = (ViewPager) a.findViewById(R.id.welcome_viewpager);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// 3.5 s of looper time is enough to pass the splash delay.
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, splash.getVisibility());
		if (intro) {
			assertFalse(a.isFinishing());
			assertEquals(4, pager.getAdapter().getCount());
			// Jumps straight to index 3, the last of the four pages, with no smooth scroll.
			pager.setCurrentItem(3, false);
			ShadowLooper.idleMainLooper();
			// Which child holds page 3 is not fixed, so every child is checked and only ones with
			// a click listener are tapped.
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					pager.getChildAt(i).performClick(); // the last page
				}
			}
		} else {
			// On a later boot the pager gets no adapter at all.
			assertNull(pager.getAdapter());
		}
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	private static void opens(Intent next, Class<? extends Activity> screen) {
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// The started screen must stay open once it is created with that intent.
		assertFalse(Robolectric.buildActivity(screen, next).setup().get().isFinishing());
	}

	@Test
	public void firstBootWithoutTokenThenLaterBootWithToken() {
		opens(boot(true), LoginActivity.class);
		token("t1");
		// The first boot recorded the launch, so this boot skips the intro.
		opens(boot(false), MainActivity.class);
	}

	@Test
	public void splashClosedEarlyOpensNothing() {
		SharePreferenceHelper.setLaunchTime(RuntimeEnvironment.getApplication()); // not the first boot
		// The activity is destroyed before the splash delay ends, so its pending switch must not
		// start any screen.
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().pause().stop().destroy().get();
		ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void firstBootWithTokenThenLaterBootWithout() {
		token("t1");
		opens(boot(true), MainActivity.class);
		// An empty token counts as no token, which leads to login.
		token("");
		opens(boot(false), LoginActivity.class);
	}
}
