/*
 * Wraps android.util.Log so that every message is written only while AbsInitApplication.isDebug is
 * true; the one-argument i and e use a fixed library tag, while the two-argument forms take the
 * caller's tag.
 */
package com.lanvevan.android.tools;

import android.util.Log;

import com.lanvevan.android.base.AbsInitApplication;

public class ykLog {
	/**
	 * Tag for the single-argument i and e methods only.
	 */
	private static final String DEBUG_TAG = "YeKu_Library";

	/**
	 * The static flag is read on every call, so changing it at runtime takes effect at once.
	 */
	public static void i(String msg){
		if (AbsInitApplication.isDebug){
			Log.i(DEBUG_TAG, msg);
		}
	}
	
	public static void e(String msg){
		if (AbsInitApplication.isDebug){
			Log.e(DEBUG_TAG, msg);
		}
	}
	
	public static void e(String debug_tag, String msg){
		if (AbsInitApplication.isDebug){
			Log.e(debug_tag, msg);
		}
	}
	
	public static void i(String debug_tag, String msg){
		if (AbsInitApplication.isDebug){
			Log.i(debug_tag, msg);
		}
	}
	
	public static void d(String debug_tag, String msg){
		if (AbsInitApplication.isDebug){
			Log.d(debug_tag, msg);
		}
	}
	
	public static void w(String debug_tag, String msg){
		if (AbsInitApplication.isDebug){
			Log.w(debug_tag, msg);
		}
	}

	public static void v(String debug_tag, String msg){
		if (AbsInitApplication.isDebug){
			Log.v(debug_tag, msg);
		}
	}
}
