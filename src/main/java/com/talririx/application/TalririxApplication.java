package com.talririx.application;

import com.talririx.BuildConfig;
import com.talririx.activity.MainActivity;
import com.talririx.common.Constant;
import com.lanvevan.android.base.AbsInitApplication;
import com.lanvevan.android.tools.ActivityManagerTool;

/**
 * The manifest's application: sets the library's statics (debug, cache folder, index screen).
 */
public class TalririxApplication extends AbsInitApplication {
	/** WelcomeActivity shows its 3.5 s splash while this is 0; nothing in the app raises it. */
	public static int count = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		isDebug = BuildConfig.DEBUG;
		CACHE_PATH = Constant.CACHE_PATH;
		BackKeyCount = 0;
		ActivityManagerTool.indexActivity = MainActivity.class;
	}
}
