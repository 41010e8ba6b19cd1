/*
 * Sends the collect and cancel-collect requests as JSON POSTs to the "TEN" base URL, with the
 * session token in the Authorization header. The caller's runnable does the sending and receives
 * the answer.
 */
package com.dallerio.woyaoyundong.http.account;

import android.content.Context;

import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.v3.net.ApiClient;

import org.json.JSONObject;

import lit.android.net.HttpRunnable_PopLoadingDialog;

/**
 * 账户相关的 lit HTTP 请求：收藏 / 取消收藏场馆。应答是收藏后的场馆详情（StadiumItemInfo 的 JSON）
 */
public class AccountHelper {

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    public static void collect(Context context, JSONObject params, HttpRunnable_PopLoadingDialog runnable) {
        post("/v3/stadium/collect", params, runnable);
    }

    public static void cancelCollect(Context context, JSONObject params, HttpRunnable_PopLoadingDialog runnable) {
        post("/v3/stadium/collect/cancel", params, runnable);
    }

    private static void post(String path, JSONObject params, HttpRunnable_PopLoadingDialog runnable) {
        // getUserInfo() is read without a check, so a caller should hold a logged-in session, as
        // isLoggedIn reports, before calling collect or cancelCollect.
        runnable.addHeader("Authorization", SessionManager.getInstance().getUserInfo().getToken());
        runnable.post(ApiClient.getBaseUrl("TEN") + path, params.toString());
    }
}
