package stub.backend;

import com.google.gson.JsonObject;

import java.util.*;

import static stub.backend.State.*;

/** UAC host: the account's profile and its message center. */
public class UserRoutes {

    /** Profile fields a User body may change; ids, balance and VIP state stay the server's. */
    private static final String[] EDITABLE = {"name", "avatar", "gender", "birthday", "email", "qq", "idCard"};

    static void register(Router r) {
        r.get("/v3/uac/tenant/appuser", req -> view(req.needUser()));
        r.put("/v3/uac/tenant/modifyuser", UserRoutes::modifyUser);
        r.get("/v3/message/center/list", UserRoutes::messageList);
        r.get("/v3/message/center/info/{id}", UserRoutes::messageDetail);
        r.post("/v3/message/center/delete", UserRoutes::deleteMessages);
    }

    /** Takes the non-null editable fields of the User body and answers the whole user. */
    static Object modifyUser(Router.Req r) {
        JsonObject u = r.needUser(), b = r.body();
        if (b.has("id") && !str(u, "id").equals(str(b, "id"))) throw new Router.ApiError(403, "无权修改该用户");
        if (b.has("gender") && !Arrays.asList("M", "F").contains(str(b, "gender"))) {
            throw new Router.ApiError(400, "性别有误");
        }
        for (String k : EDITABLE) {
            if (b.has(k) && !b.get(k).isJsonNull()) u.addProperty(k, str(b, k));
        }
        return view(u);
    }

    static List<JsonObject> messagesOf(Router.Req r) {
        List<JsonObject> out = State.where(r.state.messages, "_userId", str(r.needUser(), "id"));
        out.sort((a, b) -> Long.compare(num(b, "createdTime"), num(a, "createdTime")));
        return out;
    }

    static Object messageList(Router.Req r) {
        List<JsonObject> list = messagesOf(r);
        JsonObject p = obj("totalCount", list.size());
        p.add("dataList", State.viewAll(list));
        return p;
    }

    /** Opening a message marks it read. */
    static Object messageDetail(Router.Req r) {
        JsonObject m = message(r, r.p("id"));
        m.addProperty("isRead", true);
        return view(m);
    }

    /** JSON {msgId}: one id, or several separated by commas. */
    static Object deleteMessages(Router.Req r) {
        List<JsonObject> gone = new ArrayList<>();
        for (String id : String.valueOf(str(r.body(), "msgId")).split(",")) gone.add(message(r, id.trim()));
        r.state.messages.removeAll(gone);
        return obj("msgId", str(r.body(), "msgId"), "count", gone.size());
    }

    private static JsonObject message(Router.Req r, String id) {
        JsonObject m = State.find(messagesOf(r), "id", id);
        if (m == null) throw new Router.ApiError(404, "消息不存在");
        return m;
    }

    /** Adds a message to a user's center (used when orders are paid or cancelled). */
    static void notify(State s, JsonObject user, int type, String title, String content, String objectId) {
        s.messages.add(obj("id", s.next("M"), "msgType", type, "msgTitle", title, "msgContent", content, "msgUrl", "",
                "objectId", objectId, "createdTime", System.currentTimeMillis(), "isRead", false, "_userId", str(user, "id")));
    }
}
