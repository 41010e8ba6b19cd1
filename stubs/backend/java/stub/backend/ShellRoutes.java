package stub.backend;

import com.google.gson.JsonObject;

import static stub.backend.State.*;

/**
 * The old WebView shell (Constants): its start page on web.sports-app.example and the four payment
 * sign URLs on api.sports-app.example. MainActivity POSTs with "Authorization: <token>" (with or
 * without "Bearer ") and reads plain JSON, not the success envelope; a non-200 status makes it stop.
 */
public class ShellRoutes {

    static void register(Router r) {
        r.get("/", ShellRoutes::page);
        r.post("/api/weixin_payments/pre_pay", req -> wx(req, order(req, req.q("order_id"))));
        r.post("/api/weixin_payments/pre_recharge", req -> wx(req, recharge(req)));
        r.post("/api/alipay/{orderId}/sign", req -> alipay(req, order(req, req.p("orderId"))));
        r.post("/api/alipay/recharge/sign", req -> alipay(req, recharge(req)));
    }

    /** The start page: tells the app's JavaScript bridge that the page has loaded. */
    static Object page(Router.Req r) {
        return new Router.Raw(200, "text/html; charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>我要运动</title></head><body><h1>我要运动</h1><script>"
                + "if (window.YYDAndroidApp) { YYDAndroidApp.webviewLoaded(); }</script></body></html>");
    }

    /** {outTradeNo, cents, subject} of the caller's payable order. */
    private static Object[] order(Router.Req r, String orderId) {
        JsonObject u = r.user();
        if (u == null) return null;
        for (JsonObject o : r.state.orders.values()) {
            if (str(o, "orderId").equals(orderId) && str(o, "userId").equals(str(u, "id")) && num(o, "orderStatus") == OrderRoutes.PAYABLE) {
                return new Object[]{str(o, "orderNo"), num(o, "actualAmount"), str(o, "stadiumName")};
            }
        }
        return new Object[0];
    }

    /** {outTradeNo, cents, subject} of a balance top-up; amount is in yuan as the page sends it. */
    private static Object[] recharge(Router.Req r) {
        JsonObject u = r.user();
        if (u == null) return null;
        try {
            long cents = new java.math.BigDecimal(r.q("amount")).movePointRight(2).longValueExact();
            return cents <= 0 ? new Object[0] : new Object[]{r.state.next("R") + "-" + str(u, "id"), cents, "余额充值"};
        } catch (RuntimeException e) {
            return new Object[0];
        }
    }

    private static Object wx(Router.Req r, Object[] o) {
        Object bad = check(o);
        return bad != null ? bad : BackendServer.json(200, OrderRoutes.wxParams((String) o[0], (Long) o[1]));
    }

    /** {order_spec, sign}: the app appends sign and sign_type and hands it to the Alipay SDK. */
    private static Object alipay(Router.Req r, Object[] o) {
        Object bad = check(o);
        if (bad != null) return bad;
        String spec = "partner=\"stub-alipay\"&out_trade_no=\"" + o[0] + "\"&subject=\"" + o[2] + "\"&total_fee=\""
                + OrderRoutes.yuan((Long) o[1]) + "\"&notify_url=\"https://api.sports-app.example/api/alipay/notify\"";
        return BackendServer.json(200, obj("order_spec", spec, "sign", OrderRoutes.sha(spec)));
    }

    private static Object check(Object[] o) {
        if (o == null) return BackendServer.json(401, obj("error", "未登录"));
        if (o.length == 0) return BackendServer.json(400, obj("error", "订单或金额无效"));
        return null;
    }
}
