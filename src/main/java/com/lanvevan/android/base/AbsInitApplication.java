package com.lanvevan.android.base;

import android.app.Application;

/**
 * Library-wide settings, kept in statics: the app's Application subclass sets them in onCreate.
 */
public abstract class AbsInitApplication extends Application {
	/** 调试模式: ykLog logs only while true; otherwise BaseActivity logs uncaught exceptions itself */
	public static boolean isDebug = false;
	/** 缓存目录, ends with a slash */
	public static String CACHE_PATH = "";
	/** Back presses on the index screen; MyTask resets it to 0 */
	public static int BackKeyCount = 0;
}
