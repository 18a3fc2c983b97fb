/*
 * Process-wide holder of the login session in the USER preferences file: token, refresh token,
 * weblog id and register id. The single instance and its static preferences are created from the
 * first context passed to getInstance, and later contexts are ignored. Every read and write goes
 * straight to the preferences, with "" as the missing value.
 */
package com.talririx.common;

import android.content.Context;
import android.content.SharedPreferences;

public class UserHelper {
	private static String USER="USER";

	private static UserHelper userHelper;

	private Context context;

	private static SharedPreferences preferences;

	private String registerId;

    public String getRegisterId() {
        return preferences.getString("registerId","");
    }

    public void setRegisterId(String registerId) {
        preferences.edit().putString("registerId", registerId).commit();
    }

    private UserHelper(Context context) {
		this.context=context;
		preferences=context.getSharedPreferences(USER, Context.MODE_PRIVATE);
	}

	public static UserHelper getInstance(Context context){
		if (userHelper==null) {
			userHelper=new UserHelper(context);
		}

		return userHelper;
	}

	/**
	 * Logged in means a non-empty stored token.
	 */
	public boolean isLogin(){
		String login=getToken();

		if (login.equals("")) {
			return false;
		} else {
			return true;
		}
	}

	public void loginOut(){
		// Clears the whole USER file, so register id and weblog id are removed too, not just the
		// tokens.
		preferences.edit().clear().commit();
	}

	public String getWeblogId() {
		return preferences.getString("weblogId", "");
	}

	public void setWeblogId(String weblogId) {
		preferences.edit().putString("weblogId",weblogId).commit();
	}

	public String getToken() {
		return preferences.getString("token","");
	}

	public void setToken(String token) {
		preferences.edit().putString("token",token).commit();
	}

	public String getRefreshToken() {
		return preferences.getString("refreshToken","");
	}

	public void setRefreshToken(String refreshToken) {
		preferences.edit().putString("refreshToken",refreshToken).commit();
	}

}
