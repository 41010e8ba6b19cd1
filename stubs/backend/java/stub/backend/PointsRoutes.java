package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stub.backend.State.num;
import static stub.backend.State.obj;
import static stub.backend.State.str;
import static stub.backend.State.view;

/**
 * The calls the older screens make through the lit HTTP library (remote.api.CommentApi): the points
 * on the UAC host and the fitness report on the training host. They answer the bean itself, without
 * the success envelope; a failure is an HTTP error status.
 * Points: the account's seeded points count as sign-in points; each paid order earns 1 point per
 * yuan, each sport track 1 point per 10 minutes; an exchange spends the product's point_price.
 * Fitness reports come from the seed's fitnessReports, by mobile.
 */
public class PointsRoutes {

    private static final int PAGE_SIZE = 10;

    static void register(Router r) {
        r.get("/v3/integral/summary", PointsRoutes::summary);
        r.get("/v3/integral/orders", PointsRoutes::orders);
        r.get("/v3/integral/products", req -> products(req.state.pointsProducts));
        r.get("/v3/integral/exchanges", req -> req.user() == null ? denied() : products(exchanges(req.user())));
        r.post("/v3/integral/products/{id}/exchange", PointsRoutes::exchange);
        r.get("/v3/fitness/report", PointsRoutes::report);
    }

    static Object summary(Router.Req r) {
        JsonObject u = r.user();
        if (u == null) return denied();
        long order = 0, time = timePoints(r.state, u);
        for (JsonObject o : paidOrders(r.state, u)) order += points(o);
        return answer(200, obj("totaltegral", balance(r.state, u), "order_integral", order,
                "sign_integral", num(u, "_points"), "time_integral", time, "totalused", used(u)));
    }

    /** Page pageNo (from 0) of the points of paid orders, newest first, with their total. */
    static Object orders(Router.Req r) {
        JsonObject u = r.user();
        if (u == null) return denied();
        List<JsonObject> all = paidOrders(r.state, u);
        long total = 0;
        JsonArray content = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject o = all.get(i);
            total += points(o);
            if (i / PAGE_SIZE != r.qi("pageNo", 0)) continue;
            JsonObject first = o.getAsJsonArray("orderField").get(0).getAsJsonObject();
            content.add(obj("stadium_img", str(o, "mainPictureUrl"), "stadium_name", str(o, "stadiumName"),
                    "category_name", str(o, "sportType"), "stadium_address", str(o, "address"), "integral", points(o),
                    "activity_time", str(o, "resourceDate") + "T" + (first.has("beginTime") ? str(first, "beginTime") : "00:00") + ":00"));
        }
        JsonObject page = obj("total_integral", total);
        page.add("content", content);
        return answer(200, page);
    }

    /** Too few points: 400, nothing spent. */
    static Object exchange(Router.Req r) {
        JsonObject u = r.user();
        if (u == null) return denied();
        JsonObject product = null;
        for (JsonObject p : r.state.pointsProducts) {
            if (str(p, "id").equals(r.p("id"))) product = p;
        }
        if (product == null) return answer(404, obj("msg", "商品不存在"));
        long left = balance(r.state, u) - num(product, "point_price");
        if (left < 0) return answer(400, obj("msg", "积分不足"));
        if (!u.has("_exchanges")) u.add("_exchanges", new JsonArray());
        u.getAsJsonArray("_exchanges").add(product.deepCopy());
        return answer(200, obj("result", 1, "msg", "兑换成功，剩余积分" + left));
    }

    /** result 0 when the account has no report. */
    static Object report(Router.Req r) throws Exception {
        JsonObject u = r.user();
        if (u == null) return denied();
        JsonObject seeded = r.state.seed.getAsJsonObject("fitnessReports").getAsJsonObject(str(u, "mobile"));
        if (seeded == null) return answer(200, obj("result", 0));
        JsonObject report = seeded.deepCopy();
        long total = 0;
        for (JsonElement e : report.getAsJsonArray("datalist")) total += num(e.getAsJsonObject(), "score");
        long average = total / report.getAsJsonArray("datalist").size();
        report.addProperty("result", 1);
        report.addProperty("name", str(u, "name"));
        report.addProperty("totalScore", total);
        report.addProperty("gradeText", average >= 4 ? "优秀" : average >= 3 ? "良好" : average >= 2 ? "及格" : "不及格");
        return answer(200, report);
    }

    private static long balance(State s, JsonObject u) {
        long earned = num(u, "_points") + timePoints(s, u);
        for (JsonObject o : paidOrders(s, u)) earned += points(o);
        return earned - used(u);
    }

    private static long timePoints(State s, JsonObject u) {
        long time = 0;
        for (JsonObject t : s.sportTracks) {
            if (str(u, "id").equals(str(t, "_userId"))) time += num(t, "duration") / 10;
        }
        return time;
    }

    private static List<JsonObject> paidOrders(State s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.orders.values()) {
            if (str(u, "id").equals(str(o, "userId")) && num(o, "orderStatus") == OrderRoutes.PAID) out.add(0, o);
        }
        return out;
    }

    private static long points(JsonObject order) {
        return num(order, "actualAmount") / 100;
    }

    private static List<JsonObject> exchanges(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        if (u.has("_exchanges")) {
            for (JsonElement e : u.getAsJsonArray("_exchanges")) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static long used(JsonObject u) {
        long used = 0;
        for (JsonObject p : exchanges(u)) used += num(p, "point_price");
        return used;
    }

    private static Object products(List<JsonObject> list) {
        JsonObject out = new JsonObject();
        out.add("content", State.viewAll(list));
        return answer(200, out);
    }

    private static Router.Raw denied() {
        return answer(401, obj("msg", "登录已失效，请重新登录"));
    }

    private static Router.Raw answer(int status, JsonObject body) {
        return BackendServer.json(status, view(body));
    }
}
