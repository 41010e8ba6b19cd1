/*
 * Robolectric tests of MainActivity, the WebView shell: its page setup and JavaScript bridge, the
 * WeChat and Alipay payment paths, the call back into the page once paid, the splash timing,
 * double-back exit and the WeChat refresh receiver. Orders are booked through the app's own API
 * with login and payableOrder before the activity opens. recordWeChat replaces the activity's
 * private api field with a dynamic proxy, so the pay request the activity builds can be read back.
 */
package com.dallerio.woyaoyundong;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.CreateTicketOrder;
import com.dallerio.woyaoyundong.util.AlipayResult;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private MainActivity open() {
        // setup runs the activity through create, start and resume before the test uses it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs in and books one adult ticket: the payable order the page would pay. */
    private static String payableOrder() {
        User user = login();
        // One K1 ticket for the logged-in user, created by a blocking call on the test thread.
        OrderInfo order = ApiClient.create(OrderApi.class).createTicketOrder(new CreateTicketOrder(user.getId(),
                Collections.singletonList(new CreateTicketOrder.OrderTicketBean("K1", 1))))
                .map(new ResponseTransformer<OrderInfo>()).toBlocking().first();
        return order.orderId;
    }

    private static String token() {
        return SessionManager.getInstance().getUserInfo().getToken();
    }

    /** Puts a recorder in place of the WeChat stand-in's API, which keeps nothing. */
    private static List<PayReq> recordWeChat(MainActivity activity) throws Exception {
        List<PayReq> sent = Collections.synchronizedList(new ArrayList<>());
        Field api = MainActivity.class.getDeclaredField("api");
        api.setAccessible(true);
        // The proxy answers true to boolean methods and null to all others, and keeps only the
        // PayReq given to sendReq; a method returning another primitive type would fail when null
        // is unboxed.
        api.set(activity, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((PayReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        return sent;
    }

    @Test
    public void opens() {
        MainActivity activity = open();
        WebView webview = activity.findViewById(R.id.webview);
        // The WebView must have loaded the app's base URL on start.
        assertEquals(Constants.sAppBaseUrl, shadowOf(webview).getLastLoadedUrl());
        // the page that reaches the payment bridge, and the payment requests, go over TLS
        for (String url : new String[]{Constants.sAppBaseUrl, Constants.sWxPrepayURL, Constants.sAlipaySignURL,
                Constants.sWxpayRechargeSignURL, Constants.sAlipayRechargeSignURL}) {
            assertTrue(url, url.startsWith("https://"));
        }
        assertTrue(webview.getSettings().getUserAgentString().endsWith("," + Constants.sAppUserAgent));
        assertTrue(webview.getSettings().getJavaScriptEnabled());
        assertTrue(webview.getSettings().getDomStorageEnabled());
        // The activity itself is the object page scripts reach under YYDAndroidApp.
        assertSame(activity, shadowOf(webview).getJavascriptInterface("YYDAndroidApp"));
        assertSame(activity, ((BaseApplication) RuntimeEnvironment.getApplication()).getMainActivity());
        // The splash stays visible until webviewLoaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splashscreen).getVisibility());
    }

    @Test
    public void wxPayOrderSendsTheServersPayRequest() throws Exception {
        String orderId = payableOrder();
        MainActivity activity = open();
        List<PayReq> sent = recordWeChat(activity);
        // The toast shows at once; the pay request follows a network answer, hence the await.
        activity.wxPayOrder(orderId, token());
        assertEquals("正在启动微信支付", ShadowToast.getTextOfLatestToast());
        await(() -> !sent.isEmpty());
        assertEquals("Sign=WXPay", sent.get(0).packageValue);
        // The prepay id comes from the backend's answer; only its wx prefix is checked.
        assertTrue(sent.get(0).prepayId.startsWith("wx"));
        // The activity keeps the order id, which the paid callback later hands to the page.
        assertEquals(orderId, activity.getOrderId());
    }

    @Test
    public void aliPayOrderEndsUnpaid() {
        String orderId = payableOrder();
        MainActivity activity = open();
        activity.aliPayOrder(orderId, token());
        assertEquals("正在启动支付宝支付", ShadowToast.getTextOfLatestToast());
        // This payment ends in the failure toast, and the WebView stays on the base URL.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Constants.sAppBaseUrl, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aliPayRechargeEndsUnpaid() {
        login();
        MainActivity activity = open();
        activity.aliPayRecharge("50", token());
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidAlipayResultTellsThePage() {
        // Checks that AlipayResult reads the status from between the braces.
        assertEquals("9000", new AlipayResult("resultStatus={9000};memo={};result={success=\"true\"}").getResultStatus());
        MainActivity activity = open();
        activity.setOrderId("O1%\u2028");
        activity.payedNotifiy();
        assertEquals("javascript:wxPayed(\"O1\\u0025\\u2028\")",
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void weChatPaidResultReachesTheShellsPage() {
        MainActivity activity = open();
        activity.setOrderId("O7");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // An anonymous response that reports only its type; all its other fields keep their
        // defaults.
        entry.onResp(new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        });
        // The entry activity reaches the MainActivity opened above and calls the page with its
        // stored order id.
        assertEquals("javascript:wxPayed(\"O7\")", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void webviewLoadedHidesSplashAfterHalfASecond() {
        MainActivity activity = open();
        activity.webviewLoaded();
        // The splash hides exactly 500 ms after webviewLoaded: still visible at 499 ms, gone at
        // 500.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splashscreen).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.splashscreen).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishes() throws Exception {
        MainActivity activity = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // the first press is older than 2 s (the app reads the wall clock)
        Field exitTime = MainActivity.class.getDeclaredField("mExitTime");
        exitTime.setAccessible(true);
        exitTime.setLong(activity, exitTime.getLong(activity) - 2001);
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A third press within 2 s of the second finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appRegisterAnswersWeChatRefresh() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The manifest must register AppRegister for WeChat's refresh action.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
    }
}
