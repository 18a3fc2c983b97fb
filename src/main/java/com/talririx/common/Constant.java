/*
 * Static app settings: version, API base URL, external-storage cache folder, location id and a
 * build stamp, all public and non-final.
 */
package com.talririx.common;

import android.os.Environment;

public class Constant {
	/**
	 * app版本号，国内Market使用格式x.x.x
	 */
	public static String VER = "1.0.0";
	public static String API_URL = "https://api.app.example/"; //正式环境

	/**
	 * Computed once when the class loads, while initCachePath recomputes the same folder on each
	 * call.
	 */
	public static String CACHE_PATH = Environment.getExternalStorageDirectory()+"/talririx/";

	public static String LOCATION_ID = "";
	/**
	 * 构造时间
	 */
	public static String BUILD_TIME = "08051007";
	
	
	public static String initCachePath() {
		return Environment.getExternalStorageDirectory().getPath()+"/talririx/";
	}
	
}
