package com.lanvevan.android.tools;

public class Tools {
	/** Now, in seconds since 1970. */
	public static Long getNowTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}
}
