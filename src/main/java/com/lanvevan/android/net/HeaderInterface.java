package com.lanvevan.android.net;

import android.app.Activity;

import java.util.HashMap;

/** Builds the HTTP headers sent with every request. */
public interface HeaderInterface {
	HashMap<String, String> initHeader(Activity context);
}
