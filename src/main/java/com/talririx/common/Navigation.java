package com.talririx.common;

import android.content.Intent;

import com.talririx.base.BaseActivity;
import com.lanvevan.android.tools.ykLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Navigation {
	/**
     * dishList
     */
    public static final String BOTTOM_1 = "dishList";
    /**
     * 发现
     */
    public static final String BOTTOM_2 = "discover";
    /**
     * 个人中心
     */
    public static final String BOTTOM_3 = "me";
    /**
     * 购物车
     */
    public static final String BOTTOM_4 = "shoppigCar";
    /**
     * APP内部协议
     */
    public static final String INNER_PROTOCAL = "app:///";
    /**
     * 菜单页
     */
    private static String INNER_PROTOCAL_DISHLIST_INDEX = "dishListIndex";
    /**
     * 发现页
     */
    private static String INNER_PROTOCAL_DISCOVER_INDEX = "discoverIndex";
    /**
     * 个人中心页
     */
    private static String INNER_PROTOCAL_ME_INDEX = "meIndex";
    /**
     * 购物车页  
     */
    private static String INNER_PROTOCAL_SHOPPINGCAR_INDEX = "shoppingCarIndex";

    /**
     * WebView
     */
    private static String INNER_PROTOCAL_WEBVIEW = "webview";
    /**
     * 菜单页协议
     */
    public static String PROTOCAL_DISHLIST_INDEX = INNER_PROTOCAL + INNER_PROTOCAL_DISHLIST_INDEX;
    /**
     * 发现页协议
     */
    public static String PROTOCAL_DISCOVER_INDEX = INNER_PROTOCAL + INNER_PROTOCAL_DISCOVER_INDEX;
    /**
     * 个人中心页协议
     */
    public static String PROTOCAL_ME_INDEX = INNER_PROTOCAL + INNER_PROTOCAL_ME_INDEX;
    /**
     * 购物车协议
     */
    public static String PROTOCAL_SHOPPINGCAR_INDEX = INNER_PROTOCAL + INNER_PROTOCAL_SHOPPINGCAR_INDEX;

    private static HashMap<String, String> paramMap;

    public static boolean isAppInnerProtocal(String url) {
        return url.startsWith(INNER_PROTOCAL);
    }

    /**
     * Anonymous HashMap subclass, which is why it declares serialVersionUID; it starts with no
     * entries.
     */
    private static HashMap<String, Class<? extends BaseActivity>> classMap = new HashMap<String, Class<? extends BaseActivity>>() {
        private static final long serialVersionUID = 1L;
    };


    public static void toUrl(String url, BaseActivity activity) {
        if (url == null || url.length() == 0) {
            ykLog.e("nav", "target url is null !");
            return;
        }

        Intent intent = new Intent();
        ykLog.e("nav", "navUrl = " + url);
        url = url.trim();
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }

        if (url.startsWith("http://")) { // 外部链接
            String[] urlParts = url.split("http://");
            String preUrl = urlParts.length > 1 ? urlParts[1] : "";
            if (!Utils.isNotNull(preUrl)) {
                ykLog.e("nav", "target preUrl is null !");
                return;
            }
            return;
        } else if (isAppInnerProtocal(url)) {
            String[] paramStrings;
            String targetActivityString;
            if (url.endsWith("?")) {
                url = url.substring(0, url.length() - 1);
            }
            if (url.contains("?")) { // 有参数
                paramStrings = url.split("[?]");
                String paramString = paramStrings[1];
                targetActivityString = paramStrings[0].replace(Navigation.INNER_PROTOCAL, "");
                ykLog.e("nav", "paramString = " + paramString);
                String[] preParams = paramString.split("&");
                ArrayList<String> paramArray = new ArrayList<String>(Arrays.asList(preParams));
                for (String param : paramArray) {
                    param.replaceAll("&", "");
                    param.replaceAll("[?]", "");
                }

                paramMap = new HashMap<String, String>();

                for (String param : paramArray) {
                    String[] ps = param.split("=");
                    // A pair with no '=' or an empty value ("k" or "k=") splits to one part and is
                    // skipped, as is one with three or more '=' signs.
                    if (ps.length == 2 || ps.length == 3) {
                        try {
                            String p;
                            if (ps.length == 2) {
                                p = URLDecoder.decode(ps[1], "UTF-8");
                            } else { // 一般是base64或sig
                                // Rejoins a value holding one '=', so "k=a=b" stores "a=b" under
                                // "k"; a trailing '=' as in "sig=abc=" is dropped by split and
                                // never reaches this branch.
                                p = URLDecoder.decode(ps[1] + "=" + ps[2], "UTF-8");
                            }
                            paramMap.put(ps[0], p);
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else { // 无参数
                targetActivityString = url.substring(7, url.length());
                paramMap = new HashMap<String, String>();
            }
            ykLog.e("nav", "targetActivityString = " + targetActivityString);

            if (targetActivityString.equals(Navigation.INNER_PROTOCAL_DISHLIST_INDEX)) { // 菜单
            } else if (targetActivityString.equals(Navigation.INNER_PROTOCAL_DISCOVER_INDEX)) { // 发现
            } else if (targetActivityString.equals(Navigation.INNER_PROTOCAL_ME_INDEX)) { //个人中心
            } else if (targetActivityString.equals(Navigation.INNER_PROTOCAL_SHOPPINGCAR_INDEX)) { //购物车
            }
        }
    }

    /**
     * Returns null for a null or empty url; otherwise adds sid and platform through Utils.addUrl,
     * with sid empty when no weblogId is stored.
     */
    public static String parseUrlForHTML5(String url, BaseActivity activity) {
        String titleUrl = null;
        if (url != null && url.length() != 0) {
            titleUrl = Utils.addUrl(url, "sid=" + UserHelper.getInstance(activity).getWeblogId() + "&platform=android");
            ykLog.e("main", "urlString = " + titleUrl);
        }
        return titleUrl;
    }
}
