/*
 * Lazily created singleton that supplies request headers. Each initHeader call refills one shared
 * map with platform, device id, MAC address and the current timestamp, then returns that same map,
 * so a map kept from an earlier call shows the newer values.
 */
package com.talririx.common;

import android.app.Activity;

import com.lanvevan.android.net.HeaderInterface;
import com.lanvevan.android.tools.GetPhoneState;
import com.lanvevan.android.tools.Tools;
import com.lanvevan.android.tools.ykLog;

import java.util.HashMap;

public final class NetHeaderHelper implements HeaderInterface {
    private static NetHeaderHelper instance = null;
    protected HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public synchronized static NetHeaderHelper getInstance() {
        if (instance == null) {
            instance = new NetHeaderHelper();
        }

        return instance;
    }

    @Override
    public HashMap<String, String> initHeader(Activity context) {
        headers.put("platform", "android");
        headers.put("udid", GetPhoneState.getUdid(context));
        headers.put("mac", GetPhoneState.getLocalMacAddress(context));
        headers.put("time", String.valueOf(Tools.getNowTimeStamp()));
        ykLog.e("headers", "headers: " + headers);
        return headers;
    }
}
