package stub.backend;

import com.google.gson.*;

import java.time.*;
import java.time.temporal.ChronoUnit;
import java.util.*;

import static stub.backend.State.*;

/** TEN host (cities, tenants, stadiums, tickets, member cards, recharge, VIP) and TRANSFER's slot grid. */
public class TenantRoutes {

    static void register(Router r) {
        r.get("/v3/stadium/tenants/stadiums/city", req -> State.viewAll(req.state.cities));
        r.get("/v3/tenants/{tenantId}", TenantRoutes::tenant);
        r.get("/v3/stadium/api/stadiums/stadiumItems", TenantRoutes::stadiumItems);
        r.get("/v3/stadium/stadiums/stadiumItems/{stadiumItemId}", TenantRoutes::stadiumItemInfo);
        r.get("/v3/stadium/api/stadiums/stadiumItems/{stadiumItemId}", TenantRoutes::stadiumItemInfo);
        r.get("/v3/stadium/tickets/stadiums/{stadiumId}/stadium_items/{stadiumItemId}/list", TenantRoutes::tickets);
        r.get("/v3/resource_transfer/new/{stadiumItemId}", TenantRoutes::resources);
        r.get("/v3/member/cards/user/{tenant_id}/tenant", req -> State.viewAll(cardsOf(req, req.p("tenant_id"))));
        r.get("/v3/recharge/rule", TenantRoutes::rechargeRules);
        r.post("/v3/rechargeCard/recharge", TenantRoutes::recharge);
        r.post("/v3/vip/member/order", TenantRoutes::createVipOrder);
        r.post("/v3/vip/member/order/pay/alipay", req -> payVip(req, OrderRoutes.ALIPAY));
        r.post("/v3/vip/member/order/pay/tenpay", req -> payVip(req, OrderRoutes.TENPAY));
    }

    static Object tenant(Router.Req r) {
        return view(found(r.state.tenant(r.p("tenantId")), "商户不存在"));
    }

    public static JsonObject item(State s, String id) {
        return found(s.items.get(id), "场馆不存在");
    }

    static JsonObject found(JsonObject o, String missing) {
        if (o == null) throw new Router.ApiError(404, missing);
        return o;
    }

    /** The StadiumItemEntity the lists show; distance in metres from the given point, 0 without one. */
    public static JsonObject itemEntity(State s, JsonObject it, String lat, String lon) {
        JsonObject st = s.stadiumOf(it);
        JsonObject e = obj("id", str(it, "id"), "stadiumId", str(st, "id"), "sportType", s.sportName(str(it, "sportTypeCode")),
                "minPrice", minPrice(s, it), "distance", distance(st, lat, lon));
        for (String k : new String[]{"stadiumItemName", "sportTypeCode", "bookMode", "tagLabel", "notice", "floorHeight", "environment", "material"}) {
            if (it.has(k)) e.add(k, it.get(k));
        }
        for (String k : new String[]{"stadiumName", "address", "latitude", "longitude", "selfShop", "vipOpenStadium", "tenantId"}) {
            if (st.has(k)) e.add(k, st.get(k));
        }
        e.add("imageList", images(s, it));
        return e;
    }

    static JsonArray images(State s, JsonObject it) {
        JsonArray a = new JsonArray();
        for (JsonElement n : it.getAsJsonArray("images")) a.add(obj("imageUrl", s.image(n.getAsString())));
        return a;
    }

    static long minPrice(State s, JsonObject it) {
        long min = Long.MAX_VALUE;
        for (JsonObject t : State.where(s.tickets.values(), "stadiumItemId", str(it, "id"))) min = Math.min(min, num(t, "price"));
        if (it.has("slots")) {
            for (JsonElement t : it.getAsJsonArray("slots")) min = Math.min(min, num(t.getAsJsonObject(), "price"));
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }

    static int distance(JsonObject st, String lat, String lon) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(Double.parseDouble(str(st, "latitude")));
            double dLon = Math.toRadians(Double.parseDouble(str(st, "longitude")) - Double.parseDouble(lon));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
            return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Filters city, district, sportTypeCode, tagLabel, keyword, vipOpenStadium=1, opennessSchool=1;
     * priceSort "0" ascending / "1" descending, otherwise nearest first when a location is sent.
     */
    static Object stadiumItems(Router.Req r) {
        List<JsonObject> out = new ArrayList<>();
        String kw = r.q("keyword");
        for (JsonObject it : r.state.items.values()) {
            JsonObject st = r.state.stadiumOf(it);
            if (!matches(r.q("city"), str(st, "city")) || !matches(r.q("district"), str(st, "district"))
                    || !matches(r.q("sportTypeCode"), str(it, "sportTypeCode"))
                    || (r.q("tagLabel") != null && !String.valueOf(str(it, "tagLabel")).contains(r.q("tagLabel")))
                    || (r.qi("vipOpenStadium", 0) == 1 && !bool(st, "vipOpenStadium"))
                    || (r.qi("opennessSchool", 0) == 1 && !bool(st, "opennessSchool"))) {
                continue;
            }
            JsonObject e = itemEntity(r.state, it, r.q("latitude"), r.q("longitude"));
            if (kw == null || (str(e, "stadiumName") + str(e, "stadiumItemName") + str(e, "address") + str(e, "sportType")).contains(kw)) {
                out.add(e);
            }
        }
        if ("0".equals(r.q("priceSort"))) out.sort(Comparator.comparingLong(e -> num(e, "minPrice")));
        else if ("1".equals(r.q("priceSort"))) out.sort((a, b) -> Long.compare(num(b, "minPrice"), num(a, "minPrice")));
        else if (r.q("latitude") != null) out.sort(Comparator.comparingLong(e -> num(e, "distance")));
        return State.page(out, r);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    /** StadiumItemInfo; isCollect is true when the caller (if logged in) has it in favourites. */
    static Object stadiumItemInfo(Router.Req r) {
        State s = r.state;
        JsonObject it = item(s, r.p("stadiumItemId"));
        JsonObject st = view(s.stadiumOf(it)).getAsJsonObject();
        st.remove("items");
        JsonObject user = r.user();
        JsonArray days = new JsonArray();
        for (LocalDate d : it.has("fields") ? s.bookingDates(it) : new ArrayList<LocalDate>()) {
            int free = 0;
            for (JsonObject slot : s.slots.values()) {
                if (str(slot, "itemId").equals(str(it, "id")) && str(slot, "date").equals(d.toString()) && s.slotFree(slot)) free++;
            }
            days.add(obj("date", d.toString(), "count", free, "dayOfWeek", d.getDayOfWeek().getValue()));
        }
        JsonObject info = obj("isCollect", user != null && State.set(s.favourites, str(user, "id")).contains(str(it, "id")));
        info.add("stadium", st);
        info.add("stadiumItem", itemEntity(s, it, null, null));
        info.add("tenant", view(s.tenant(str(st, "tenantId"))));
        info.add("images", images(s, it));
        info.add("allowBookingNo", days);
        return info;
    }

    static Object tickets(Router.Req r) {
        return State.page(State.where(State.where(r.state.tickets.values(), "stadiumItemId", r.p("stadiumItemId")),
                "stadiumId", r.p("stadiumId")), r);
    }

    /**
     * The slot grid of one date: one StadiumResource {fieldId, fieldName, resourceDate, resources} per
     * field, each resource a FieldResource {id, fieldId, fieldName, resourceDate, start_period,
     * end_period, price, status (1 free, 2 taken or past), vipOnly}.
     */
    static Object resources(Router.Req r) {
        State s = r.state;
        JsonObject it = item(s, r.p("stadiumItemId"));
        String date = r.q("date");
        if (date == null || !s.bookingDates(it).contains(LocalDate.parse(date))) throw new Router.ApiError(400, "该日期不可预订");
        Map<String, JsonObject> fields = new LinkedHashMap<>();
        for (JsonObject slot : s.slots.values()) {
            if (!str(slot, "itemId").equals(str(it, "id")) || !str(slot, "date").equals(date)) continue;
            JsonObject f = fields.get(str(slot, "fieldId"));
            if (f == null) {
                fields.put(str(slot, "fieldId"), f = obj("fieldId", str(slot, "fieldId"), "fieldName", str(slot, "fieldName"),
                        "resourceDate", date, "resources", new JsonArray()));
            }
            f.getAsJsonArray("resources").add(obj("id", str(slot, "id"), "fieldId", str(slot, "fieldId"),
                    "fieldName", str(slot, "fieldName"), "resourceDate", date, "start_period", str(slot, "start"),
                    "end_period", str(slot, "end"), "price", num(slot, "price"), "status", s.slotFree(slot) ? 1 : 2,
                    "vipOnly", s.vipOnlyDate(it, date)));
        }
        return new ArrayList<>(fields.values());
    }

    static List<JsonObject> cardsOf(Router.Req r, String tenantId) {
        List<JsonObject> mine = State.where(r.state.cards, "_userId", str(r.needUser(), "id"));
        return tenantId == null ? mine : State.where(mine, "tenantId", tenantId);
    }

    static Object rechargeRules(Router.Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rule : r.state.rechargeRules) {
            if (!bool(rule, "disabled") && (r.q("channel") == null || r.q("channel").equals(str(rule, "channel")))) out.add(rule);
        }
        return State.page(out, r);
    }

    /** JSON {password (the card secret), channel}: adds the card's amount to the account balance. */
    static Object recharge(Router.Req r) {
        JsonObject u = r.needUser();
        String secret = String.valueOf(str(r.body(), "password")).replaceAll("\\s|-", "");
        for (JsonObject c : r.state.rechargeCards) {
            if (!secret.equals(str(c, "password"))) continue;
            if (c.has("_usedBy")) throw new Router.ApiError(1101, "该卡密已被使用");
            c.addProperty("_usedBy", str(u, "id"));
            r.state.addBalance(u, num(c, "amount"));
            return obj("amount", num(c, "amount"), "balance", r.state.balance(u), "cardNo", str(c, "cardNo"));
        }
        throw new Router.ApiError(1100, "卡密无效，请核对后重试");
    }

    /** JSON {rechargeRuleId, source, rechargeAmount}: an unpaid VipOrderBean for the rule. */
    static Object createVipOrder(Router.Req r) {
        State s = r.state;
        JsonObject u = r.needUser(), b = r.body();
        JsonObject rule = State.find(s.rechargeRules, "id", str(b, "rechargeRuleId"));
        if (rule == null || bool(rule, "disabled")) throw new Router.ApiError(1201, "会员规则不存在");
        if (num(b, "rechargeAmount") != num(rule, "rechargeAmount")) throw new Router.ApiError(1202, "支付金额与会员规则不符");
        String id = s.next("V");
        JsonObject o = obj("id", id, "orderNo", "VIP" + System.currentTimeMillis() + id.substring(1), "paymentStatus", 1,
                "rechargeAmount", num(rule, "rechargeAmount"), "rechargeRuleId", str(rule, "id"), "source", num(b, "source"),
                "userId", str(u, "id"), "creatorId", str(u, "id"), "createdBy", str(u, "mobile"),
                "createdTime", System.currentTimeMillis(), "cancelTimeNum", num(rule, "cancelTimes"));
        vipPeriod(u, rule, o);
        s.vipOrders.put(str(o, "orderNo"), o);
        return view(o);
    }

    /** valBeginTime/valEndTime: from the end of a running membership, or from today. */
    private static void vipPeriod(JsonObject u, JsonObject rule, JsonObject o) {
        LocalDate begin = LocalDate.now();
        if (num(u, "openStatus") == 1 && str(u, "valEndTime") != null && LocalDate.parse(str(u, "valEndTime")).isAfter(begin)) {
            begin = LocalDate.parse(str(u, "valEndTime"));
        }
        LocalDate end = begin.plus(num(rule, "duration"), ChronoUnit.valueOf(str(rule, "effectiveType")));
        o.addProperty("valBeginTime", begin.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        o.addProperty("valEndTime", end.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    /** Body {outTradeNo, ...}: the provider's pay string; the order stays unpaid. */
    static Object payVip(Router.Req r, int type) {
        JsonObject u = r.needUser();
        JsonObject o = r.state.vipOrders.get(str(r.body(), "outTradeNo"));
        if (o == null || !str(o, "userId").equals(str(u, "id"))) throw new Router.ApiError(1203, "会员订单不存在");
        if (num(o, "paymentStatus") == 2) throw new Router.ApiError(1204, "该订单已支付");
        String subject = str(r.body(), "subject") != null ? str(r.body(), "subject") : str(r.body(), "body");
        return OrderRoutes.payString(type, str(o, "orderNo"), num(o, "rechargeAmount"), subject, str(r.body(), "notifyUrl"));
    }
}
