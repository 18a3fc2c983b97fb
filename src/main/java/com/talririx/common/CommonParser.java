/*
 * Turns a JSON response string into four public string fields that callers read after calling
 * parse; both parse overloads return null, so these fields are the only result.
 */
package com.talririx.common;

import com.lanvevan.android.parse.DefaultJSONData;
import com.lanvevan.android.tools.ykLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser implements DefaultJSONData {
	public String result;
	public String message;
	public String imageUrl;
	public String imageType;
	
	@Override
    public Object parse(String response) {
		if (response!=null) {
			try {
				ykLog.e(response);
				JSONObject data = new JSONObject(response);
				// optString gives an empty string for a missing key; malformed JSON is only
				// printed, leaving the fields from any earlier call.
				result=data.optString("result");
				message=data.optString("message");
				imageType=data.optString("imageType");
				imageUrl=data.optString("imageUrl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        return null;
    }

    @Override
    public Object parse(File file) {
        return null;
    }	
}
