/*
 * Checks login and account state through SessionManager. It also sends the points and
 * fitness-report requests through a lit HttpRunnable2, building each URL from ApiClient.getBaseUrl
 * with the UAC or TRAIN key. Every request first passes through signed, which attaches the session
 * token when there is one. The runnable the caller supplies handles the response.
 */
package com.dallerio.woyaoyundong.remote.api;

import android.app.Activity;
import android.text.TextUtils;

import com.selbemex.library.ui.ToastUtil;
import com.dallerio.woyaoyundong.activity.about_user.OrderInteralActivity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.v3.net.ApiClient;

import lit.java.net.HttpRunnable2;

/**
 * The account checks and the points and fitness-report calls that the older screens make through
 * the lit HTTP library.
 */
public class CommentApi {

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    /**
     * A token alone is not enough to order: the account itself must be loaded.
     */
    public static boolean verifyAccount(Activity activity) {
        // If the user profile is loaded, the method returns true without a toast. Otherwise it
        // shows the toast and returns false, and the caller should stop the order.
        if (SessionManager.getInstance().hasUser()) {
            return true;
        }
        ToastUtil.show("账户信息异常，请重新登录");
        return false;
    }

    /**
     * The points overview: an AllIntegralBean.
     */
    public static void getIntegral(Activity activity, HttpRunnable2 runnable) {
        signed(runnable).get(ApiClient.getBaseUrl("UAC") + "/v3/integral/summary");
    }

    /**
     * One page (the screen's pageNo, from 0) of the points earned by orders: an OrderIntegralBeanAll.
     */
    public static void getOrderIntegral(OrderInteralActivity activity, HttpRunnable2 runnable) {
        // pageNo is read when the request is made, so the screen must set it before each page
        // request.
        signed(runnable).get(ApiClient.getBaseUrl("UAC") + "/v3/integral/orders?pageNo=" + activity.pageNo);
    }

    /**
     * The products of the points shop: an IntegralProducts.
     */
    public static void getIntegralProducts(Activity activity, HttpRunnable2 runnable) {
        signed(runnable).get(ApiClient.getBaseUrl("UAC") + "/v3/integral/products");
    }

    /**
     * The products the user has exchanged points for: an IntegralProducts.
     */
    public static void getExchangeRecords(Activity activity, HttpRunnable2 runnable) {
        signed(runnable).get(ApiClient.getBaseUrl("UAC") + "/v3/integral/exchanges");
    }

    /**
     * Spends the product's points on it; too few points make the call fail.
     */
    public static void exchangeProduct(int productId, Activity activity, HttpRunnable2 runnable) {
        // productId goes into the path, and the body is an empty JSON object.
        signed(runnable).post(ApiClient.getBaseUrl("UAC") + "/v3/integral/products/" + productId + "/exchange", "{}");
    }

    /**
     * The user's latest fitness report: a TizhiAllBean (result 0 when there is none).
     */
    public static void getFitnessReport(Activity activity, HttpRunnable2 runnable) {
        signed(runnable).get(ApiClient.getBaseUrl("TRAIN") + "/v3/fitness/report");
    }

    /**
     * Reads the token at call time, so a token that changes after login is picked up. A null or
     * empty token sends the request without an Authorization header. The header's value is the
     * token as stored, with nothing added to it.
     */
    private static HttpRunnable2 signed(HttpRunnable2 runnable) {
        String token = SessionManager.getInstance().getUserInfo().getToken();
        return TextUtils.isEmpty(token) ? runnable : runnable.addHeader("Authorization", token);
    }
}
