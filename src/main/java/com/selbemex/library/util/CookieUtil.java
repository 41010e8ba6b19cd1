/*
 * Writes a single name=value cookie for a URL into the shared WebView cookie store, then flushes
 * it to storage at once.
 */
package com.selbemex.library.util;

import android.webkit.CookieManager;

/**
 * 为 WebView 写入 Cookie
 */
public class CookieUtil {

    public static void setCookie(String url, String name, String value) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, name + "=" + value);
        cookieManager.flush();
    }
}
