package stub.backend;

import com.google.gson.*;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.*;

import static stub.backend.State.*;

/**
 * ORDER host: venue and ticket orders, pricing, payment, cancelling, invoices. PaymentType numbers: 1 balance (YUDOU), 2 member card, 4 Alipay,
 * 5 WeChat (TENPAY), 6 UnionPay (APPLE_PAY). orderStatus: 1 payable, 2 paid, 3 cancelled.
 * orderType: 1 venue slots, 2 tickets. OrderField.paymentStatus: 1 unpaid, 2 paid, 3 cancelled.
 * invoiceStatus: 0 none (unpaid), 1 not yet invoiced, 2 in progress.
 */
public class OrderRoutes {

    public static final int YUDOU = 1, MEMBER_CARD = 2, ALIPAY = 4, TENPAY = 5, UNIONPAY = 6;
    public static final int PAYABLE = 1, PAID = 2, CANCELLED = 3;

    static void register(Router r) {
        r.post("/v3/orders", req -> view(createOrder(req.state, req.needUser(), req.body())));
        r.get("/v3/orders/user", OrderRoutes::userOrders);
        r.get("/v3/orders/{orderId}", req -> view(own(req, req.p("orderId"))));
        r.get("/v3/orders/{orderNo}/pay/{PaymentType}/callback", req -> view(own(req, req.p("orderNo"))));
        r.get("/v3/orders/{orderId}/get/price/{PaymentType}/paytype", OrderRoutes::price);
        r.put("/v3/orders/{orderId}/pay/{PaymentType}", OrderRoutes::payOrder);
        r.put("/v3/orders/{orderId}/cancel/{userId}/user", OrderRoutes::cancel);
        r.put("/v3/orders/{id}/cancel/check/{userId}/user", OrderRoutes::checkCancel);
        r.post("/v3/invoices/order/submit", OrderRoutes::submitInvoice);
        r.get("/v3/invoices/user/info", OrderRoutes::invoiceUserInfo);
    }

    /** The caller's order by orderId or orderNo; someone else's counts as missing. */
    static JsonObject own(Router.Req r, String idOrNo) {
        List<JsonObject> mine = State.where(r.state.orders.values(), "userId", str(r.needUser(), "id"));
        JsonObject o = State.find(mine, idOrNo.startsWith("YD") ? "orderNo" : "orderId", idOrNo);
        if (o == null) throw new Router.ApiError(1400, "订单不存在");
        return o;
    }

    /**
     * CreateStadiumResourceOrder {orderDetailField: [{stadiumId, stadiumItemId, resourceId (or fieldId +
     * resourceDate + start_period)}]} or CreateTicketOrder {userId, orderTicket: [{ticketId, count}]}.
     */
    static JsonObject createOrder(State s, JsonObject u, JsonObject b) {
        if (State.find(State.where(s.orders.values(), "userId", str(u, "id")), "orderStatus", "" + PAYABLE) != null) {
            throw new Router.ApiError(1080156, "有未支付订单不能下单");
        }
        String orderId = s.next("O");
        JsonArray fields = new JsonArray();
        JsonObject item = null;
        long amount = 0;
        Set<String> seen = new HashSet<>();
        boolean venue = b.has("orderDetailField") && b.getAsJsonArray("orderDetailField").size() > 0;
        for (JsonElement e : venue ? b.getAsJsonArray("orderDetailField") : array(b, "orderTicket")) {
            JsonObject d = e.getAsJsonObject(), line;
            if (venue) {
                JsonObject slot = s.slots.get(resourceId(d));
                if (slot == null || (d.has("stadiumItemId") && !str(d, "stadiumItemId").equals(str(slot, "itemId")))) {
                    throw new Router.ApiError(1300, "场地资源不存在");
                }
                if (!s.slotFree(slot) || !seen.add(str(slot, "id"))) throw new Router.ApiError(1301, "该时段已被预订，请重新选择");
                item = sameItem(item, TenantRoutes.item(s, str(slot, "itemId")));
                if (s.vipOnlyDate(item, str(slot, "date")) && num(u, "openStatus") != 1) {
                    throw new Router.ApiError(1302, "开通VIP享提前9天预订，好场地不等人~");
                }
                line = obj("orderFieldId", str(slot, "id"), "sportType", s.sportName(str(item, "sportTypeCode")),
                        "fieldName", str(slot, "fieldName"), "resourceDate", str(slot, "date"), "beginTime", str(slot, "start"),
                        "endTime", str(slot, "end"), "amount", num(slot, "price"));
            } else {
                JsonObject t = s.tickets.get(str(d, "ticketId"));
                long count = num(d, "count");
                if (t == null) throw new Router.ApiError(1300, "门票不存在");
                if (count <= 0 || !seen.add(str(t, "id"))) throw new Router.ApiError(400, "门票数量有误");
                if (num(t, "stock") < count) throw new Router.ApiError(1303, t.get("ticketName").getAsString() + "余票不足");
                item = sameItem(item, TenantRoutes.item(s, str(t, "stadiumItemId")));
                line = obj("orderFieldId", str(t, "id"), "ticketName", str(t, "ticketName"), "ticketNum", count,
                        "entranceBeginTime", str(t, "entranceBeginTime"), "entranceEndTime", str(t, "entranceEndTime"),
                        "amount", num(t, "price") * count, "entranceCode", 0);
            }
            line.addProperty("orderDetailId", orderId + "-" + (fields.size() + 1));
            line.addProperty("paymentStatus", 1);
            amount += num(line, "amount");
            fields.add(line);
        }
        if (fields.size() == 0) throw new Router.ApiError(400, "请选择场地或门票");
        for (JsonElement e : fields) {   // all lines checked: now take the slots / tickets
            JsonObject f = e.getAsJsonObject();
            if (venue) s.slots.get(str(f, "orderFieldId")).addProperty("_detailId", str(f, "orderDetailId"));
            else take(s.tickets.get(str(f, "orderFieldId")), -num(f, "ticketNum"));
        }
        JsonObject st = s.stadiumOf(item);
        JsonObject o = obj("orderId", orderId, "orderNo", "YD" + LocalDate.now().toString().replace("-", "") + orderId.substring(1),
                "orderType", venue ? 1 : 2, "orderTypeMsg", venue ? "场地预订" : "门票", "orderStatus", PAYABLE,
                "orderStatusMsg", "待支付", "orderTime", State.now(), "tenantId", str(st, "tenantId"),
                "isServiceProvider", State.bool(s.tenant(str(st, "tenantId")), "isServiceProvider"),
                "stadiumId", str(st, "id"), "stadiumName", str(st, "stadiumName"), "stadiumItemId", str(item, "id"),
                "stadiumItemName", str(item, "stadiumItemName"), "sportType", s.sportName(str(item, "sportTypeCode")),
                "address", str(st, "address"), "latitude", str(st, "latitude"), "longitude", str(st, "longitude"),
                "telephone", str(st, "bookphone"), "mainPictureUrl", s.image(item.getAsJsonArray("images").get(0).getAsString()),
                "userId", str(u, "id"), "userName", str(u, "name"), "userPhone", str(u, "mobile"), "channel", 6, "channelMsg", "APP",
                "orderAmount", amount, "actualAmount", amount, "discountAmount", 0, "couponAmount", 0, "couponReturnAmount", 0,
                "refundTotalAmount", 0, "invoiceStatus", 0);
        o.addProperty("stadiumImage", str(o, "mainPictureUrl"));
        JsonObject first = fields.get(0).getAsJsonObject();
        o.addProperty("fieldName", venue ? str(first, "fieldName") : str(first, "ticketName"));
        o.addProperty("resourceDate", venue ? str(first, "resourceDate") : LocalDate.now().toString());
        o.add("orderField", fields);
        s.orders.put(orderId, o);
        return o;
    }

    private static JsonArray array(JsonObject b, String key) {
        return b.has(key) && b.get(key).isJsonArray() ? b.getAsJsonArray(key) : new JsonArray();
    }

    private static String resourceId(JsonObject d) {
        for (String k : new String[]{"resourceId", "fieldResourceId", "id"}) {
            if (str(d, k) != null) return str(d, k);
        }
        return str(d, "fieldId") + "_" + String.valueOf(str(d, "resourceDate")).replace("-", "") + "_"
                + String.valueOf(str(d, "start_period")).replace(":", "");
    }

    private static JsonObject sameItem(JsonObject had, JsonObject now) {
        if (had != null && had != now) throw new Router.ApiError(1304, "一个订单只能预订同一场馆项目");
        return now;
    }

    private static void take(JsonObject ticket, long delta) {
        ticket.addProperty("stock", num(ticket, "stock") + delta);
    }

    /** Member-card categories carry a discount percentage; other methods pay the full amount. */
    static long actualFor(State s, JsonObject o, int type, String categoryId) {
        JsonObject card = type == MEMBER_CARD ? State.find(s.cards, "cardCategoryId", categoryId) : null;
        return num(o, "orderAmount") * (card != null && card.has("discount") ? num(card, "discount") : 100) / 100;
    }

    private static void setPrice(JsonObject o, long actual) {
        o.addProperty("actualAmount", actual);
        o.addProperty("discountAmount", num(o, "orderAmount") - actual);
    }

    static Object price(Router.Req r) {
        JsonObject o = payable(own(r, r.p("orderId")));
        setPrice(o, actualFor(r.state, o, Integer.parseInt(r.p("PaymentType")), r.q("memberCategoryId")));
        return view(o);
    }

    private static JsonObject payable(JsonObject o) {
        if (num(o, "orderStatus") != PAYABLE) throw new Router.ApiError(1401, "订单当前状态不能支付");
        return o;
    }

    /** PUT ...pay/{type}?tenantId&cardNo&memberCategoryId&memberCardId. */
    static Object payOrder(Router.Req r) {
        JsonObject o = own(r, r.p("orderId"));
        pay(r.state, r.needUser(), o, Integer.parseInt(r.p("PaymentType")), r.q("memberCardId"), r.q("cardNo"));
        return view(o);
    }

    /** Balance and member card settle at once; the providers get a pay string and leave it unpaid. */
    static void pay(State s, JsonObject u, JsonObject o, int type, String cardId, String cardNo) {
        payable(o);
        if (type == YUDOU) {
            setPrice(o, actualFor(s, o, type, null));
            if (s.balance(u) < num(o, "actualAmount")) throw new Router.ApiError(1402, "余额不足，请先充值");
            s.addBalance(u, -num(o, "actualAmount"));
        } else if (type == MEMBER_CARD) {
            List<JsonObject> mine = State.where(s.cards, "_userId", str(u, "id"));
            JsonObject card = cardId != null ? State.find(mine, "id", cardId) : State.find(mine, "cardNo", cardNo);
            if (card == null) throw new Router.ApiError(1403, "会员卡不存在");
            if (!str(card, "tenantId").equals(str(o, "tenantId"))) throw new Router.ApiError(1404, "该会员卡不能在本场馆使用");
            setPrice(o, actualFor(s, o, type, str(card, "cardCategoryId")));
            if (num(card, "balance") < num(o, "actualAmount")) throw new Router.ApiError(1402, "会员卡余额不足");
            card.addProperty("balance", num(card, "balance") - num(o, "actualAmount"));
            o.addProperty("_cardId", str(card, "id"));
        } else if (type == ALIPAY || type == TENPAY || type == UNIONPAY) {
            setPrice(o, num(o, "orderAmount"));
            o.add("paramsPayOrder", obj("paymentType", type, "payReturnesult",
                    payString(type, str(o, "orderNo"), num(o, "actualAmount"), str(o, "stadiumName"), null)));
            return;
        } else {
            throw new Router.ApiError(400, "支付方式有误");
        }
        o.addProperty("orderStatus", PAID);
        o.addProperty("orderStatusMsg", "已支付");
        o.addProperty("paymentTime", State.now());
        o.addProperty("invoiceStatus", 1);
        o.addProperty("_payType", type);
        o.add("paramsPayOrder", obj("paymentType", type));
        for (JsonElement e : o.getAsJsonArray("orderField")) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("paymentStatus", 2);
            if (num(o, "orderType") == 2) f.addProperty("entranceCode", 1_000_000_000L + State.RANDOM.nextInt(1_000_000_000));
        }
        UserRoutes.notify(s, u, 0, "订单支付成功", "您的订单" + str(o, "orderNo") + "已支付成功，请按时到场。", str(o, "orderId"));
    }

    static boolean vip(JsonObject u) {
        return num(u, "openStatus") == 1 && str(u, "valEndTime") != null && !LocalDate.parse(str(u, "valEndTime")).isBefore(LocalDate.now());
    }

    /** VipCancelResultBean {vip, noTimes, message} for cancelling a paid order. */
    static Object checkCancel(Router.Req r) {
        JsonObject u = r.needUser();
        if (!str(u, "id").equals(r.p("userId"))) throw new Router.ApiError(403, "无权操作该订单");
        own(r, r.p("id"));
        long left = num(u, "_vipCancelTimes");
        return obj("vip", vip(u), "noTimes", vip(u) && left <= 0, "message", !vip(u) ? "是否关闭订单？"
                : left <= 0 ? "您的VIP免费取消次数已用完，该订单不能取消" : "您还可免费取消" + left + "次，确认取消该订单吗？");
    }

    /** Body {orderDetailsId: [...]} (none = the whole order): frees slots/tickets, refunds paid lines. */
    static Object cancel(Router.Req r) {
        State s = r.state;
        JsonObject u = r.needUser();
        if (!str(u, "id").equals(r.p("userId"))) throw new Router.ApiError(403, "无权操作该订单");
        JsonObject o = own(r, r.p("orderId"));
        if (num(o, "orderStatus") == CANCELLED) throw new Router.ApiError(1501, "订单已取消");
        if (num(o, "invoiceStatus") == 2) throw new Router.ApiError(1503, "已申请发票的订单不能取消");
        boolean paid = num(o, "orderStatus") == PAID;
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array(r.body(), "orderDetailsId")) ids.add(e.getAsString());
        if (paid && vip(u) && num(u, "_vipCancelTimes") <= 0) throw new Router.ApiError(1502, "您的VIP免费取消次数已用完");
        long refund = 0;
        int cancelled = 0, open = 0;
        for (JsonElement e : o.getAsJsonArray("orderField")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "paymentStatus") == 3) continue;
            if (!ids.isEmpty() && !ids.contains(str(f, "orderFieldId")) && !ids.contains(str(f, "orderDetailId"))) {
                open++;
                continue;
            }
            if (num(o, "orderType") == 1) s.slots.get(str(f, "orderFieldId")).remove("_detailId");
            else take(s.tickets.get(str(f, "orderFieldId")), num(f, "ticketNum"));
            if (paid) refund += num(f, "amount") * num(o, "actualAmount") / Math.max(1, num(o, "orderAmount"));
            f.addProperty("paymentStatus", 3);
            cancelled++;
        }
        if (cancelled == 0) throw new Router.ApiError(400, "没有可取消的项目");
        if (paid && vip(u)) u.addProperty("_vipCancelTimes", num(u, "_vipCancelTimes") - 1);
        if (refund > 0) {
            JsonObject card = State.find(s.cards, "id", str(o, "_cardId"));
            if (card != null) card.addProperty("balance", num(card, "balance") + refund);
            else s.addBalance(u, refund);
        }
        o.addProperty("refundTotalAmount", num(o, "refundTotalAmount") + refund);
        if (open == 0) {
            o.addProperty("orderStatus", CANCELLED);
            o.addProperty("orderStatusMsg", "已取消");
            if (num(o, "invoiceStatus") == 1) o.addProperty("invoiceStatus", 0);
        }
        UserRoutes.notify(s, u, 1, "订单已取消", "您的订单" + str(o, "orderNo") + "已取消"
                + (refund > 0 ? "，退款" + yuan(refund) + "元已退回原支付账户。" : "。"), str(o, "orderId"));
        return view(o);
    }

    static Object userOrders(Router.Req r) {
        List<String> statuses = r.q("orderStatus") == null ? null : java.util.Arrays.asList(r.q("orderStatus").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : State.where(r.state.orders.values(), "userId", str(r.needUser(), "id"))) {
            if (statuses == null || statuses.contains(str(o, "orderStatus"))) out.add(0, o);
        }
        return State.page(out, r);
    }

    private static long invoiceable(JsonObject o) {
        return num(o, "invoiceStatus") == 1 ? num(o, "actualAmount") - num(o, "refundTotalAmount") : 0;
    }

    static List<JsonObject> invoicesOf(Router.Req r) {
        List<JsonObject> out = State.where(r.state.invoices, "_userId", str(r.needUser(), "id"));
        Collections.reverse(out);
        return out;
    }

    /** The receiver details of the user's last invoice, or the profile's name and mobile. */
    private static JsonObject receiver(Router.Req r, long amount) {
        JsonObject u = r.needUser();
        List<JsonObject> past = invoicesOf(r);
        JsonObject last = past.isEmpty() ? obj("titleType", 0, "receiverTitle", str(u, "name"), "receiverName", str(u, "name"),
                "receiverPhone", str(u, "mobile")) : past.get(0);
        JsonObject out = obj("invoiceAmount", amount);
        for (String k : new String[]{"titleType", "receiverTitle", "taxpayerNo", "receiverName", "receiverPhone", "receiverAddress"}) {
            if (last.has(k)) out.add(k, last.get(k));
        }
        return out;
    }

    static Object invoiceUserInfo(Router.Req r) {
        return receiver(r, invoiceable(own(r, String.valueOf(r.q("orderId")))));
    }

    /** Map {orderId, receiverTitle, titleType, taxpayerNo, receiverName, receiverPhone, receiverAddress, invoiceNote, invoiceType}. */
    static Object submitInvoice(Router.Req r) {
        JsonObject b = r.body();
        JsonObject o = own(r, String.valueOf(str(b, "orderId")));
        if (invoiceable(o) <= 0) throw new Router.ApiError(1601, "该订单不能开具发票");
        for (String k : new String[]{"receiverTitle", "receiverName", "receiverPhone", "receiverAddress"}) {
            if (str(b, k) == null || str(b, k).trim().isEmpty()) throw new Router.ApiError(400, "请填写完整的发票信息");
        }
        if (num(b, "titleType") == 1 && (str(b, "taxpayerNo") == null || str(b, "taxpayerNo").isEmpty())) {
            throw new Router.ApiError(400, "请输入正确的纳税人识别码");
        }
        JsonObject rec = b.deepCopy();
        rec.addProperty("id", r.state.next("F"));
        rec.addProperty("orderNo", str(o, "orderNo"));
        rec.addProperty("invoiceAmount", invoiceable(o));
        rec.addProperty("invoiceStatus", 2);
        rec.addProperty("createdTime", State.now());
        rec.addProperty("_userId", str(o, "userId"));
        r.state.invoices.add(rec);
        o.addProperty("invoiceStatus", 2);
        return view(rec);
    }

    /**
     * What a provider's SDK is handed: Alipay an order string with sign, WeChat a JSON of the PayReq
     * fields (appId, partnerid, prepayid, nonceStr, timeStamp, package, paySign), UnionPay a tn number.
     */
    static String payString(int type, String outTradeNo, long cents, String subject, String notifyUrl) {
        if (type == TENPAY) return wxParams(outTradeNo, cents).toString();
        // UnionPay issues its tn from its own server, but here the tn is the first 16 hex digits
        // of the order number's SHA-1 read as a number, so the same order number always gives the
        // same tn.
        if (type == UNIONPAY) return new BigInteger(sha(outTradeNo).substring(0, 16), 16).toString();
        String content = "app_id=stub-alipay&method=alipay.trade.app.pay&notify_url=" + (notifyUrl == null ? "" : notifyUrl)
                + "&out_trade_no=" + outTradeNo + "&subject=" + subject + "&total_amount=" + yuan(cents);
        // Alipay signs the order string with an RSA signature in base64 over the sorted,
        // URL-encoded parameters; here the sign is the plain SHA-1 hex of the unencoded string,
        // with a fixed app_id.
        return content + "&sign=" + sha(content);
    }

    static JsonObject wxParams(String outTradeNo, long cents) {
        String nonce = sha(outTradeNo + System.nanoTime()).substring(0, 16);
        // In WeChat Pay the prepayid comes back from its unified-order API; here it is "wx" plus
        // 24 hex digits of a SHA-1 over the order number and amount.
        JsonObject w = obj("appId", "YOUR_WECHAT_APP_ID", "partnerid", "stub-partner", "prepayid", "wx" + sha(outTradeNo + cents).substring(0, 24),
                "nonceStr", nonce, "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
        // WeChat's paySign is an MD5 or HMAC-SHA256 over the sorted key=value pairs plus the
        // merchant key, uppercased; here it is the uppercased SHA-1 of this object's JSON text.
        w.addProperty("paySign", sha(w.toString()).toUpperCase());
        return w;
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String sha(String s) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seed orders {mobile, stadiumItemId, dayOffset, field, starts[], payBy}, placed as the app would. */
    static void seedOrders(State s, List<JsonObject> specs) {
        for (JsonObject spec : specs) {
            JsonObject u = s.userByMobile(str(spec, "mobile"));
            JsonArray lines = new JsonArray();
            String date = LocalDate.now().plusDays(num(spec, "dayOffset")).toString().replace("-", "");
            for (JsonElement t : spec.getAsJsonArray("starts")) {
                lines.add(obj("resourceId", str(spec, "stadiumItemId") + "-F" + num(spec, "field") + "_" + date + "_"
                        + t.getAsString().replace(":", "")));
            }
            JsonObject body = new JsonObject();
            body.add("orderDetailField", lines);
            JsonObject o = createOrder(s, u, body);
            if (spec.has("payBy")) pay(s, u, o, (int) num(spec, "payBy"), null, null);
        }
    }
}
