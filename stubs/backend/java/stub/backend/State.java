package stub.backend;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * The stand-in's in-memory state, built from the seed file. Records are Gson JsonObjects holding the
 * app's field names; keys starting with "_" are private to the server and never sent.
 */
public class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject seed;
    final String imageBase;
    private int seq = 1000;

    public final List<JsonObject> users = new ArrayList<>();
    final Map<String, Object[]> tokens = new HashMap<>();          // token -> {userId, expiry millis}
    final Map<String, String> captchas = new HashMap<>();          // mark -> code shown
    final Map<String, String[]> smsCodes = new HashMap<>();        // mobile -> {code, smsCodeType}

    public final List<JsonObject> cities, sportTypes, tenants, rechargeRules, versions,
            pointsProducts, rechargeCards, cards, sportTracks;
    public final Map<String, JsonObject> stadiums = new LinkedHashMap<>();
    public final Map<String, JsonObject> items = new LinkedHashMap<>();   // stadium items, "_stadiumId"
    public final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    public final Map<String, JsonObject> slots = new LinkedHashMap<>();   // time-slot resources
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public final Map<String, JsonObject> vipOrders = new LinkedHashMap<>();
    public final List<JsonObject> invoices = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<String, Set<String>> favourites = new HashMap<>();  // userId -> stadium item ids

    State(String seedFile) {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read backend seed " + seedFile, e);
        }
        imageBase = str(seed, "imageBase");
        cities = list("cities");
        sportTypes = list("sportTypes");
        tenants = list("tenants");
        rechargeRules = list("rechargeRules");
        versions = list("versions");
        pointsProducts = list("pointsProducts");
        rechargeCards = list("rechargeCards");
        cards = list("cards");
        sportTracks = list("sportTracks");
        for (JsonObject a : list("accounts")) {
            JsonObject u = newUser(str(a, "mobile"), str(a, "password"), "seed");
            for (String k : new String[]{"name", "gender", "email"}) {
                if (a.has(k)) u.add(k, a.get(k));
            }
            u.getAsJsonObject("account").addProperty("balance", num(a, "balance"));
            u.addProperty("_passwordExpired", bool(a, "passwordExpired"));
            u.addProperty("_points", num(a, "points"));
            if (num(a, "vipDays") > 0) {
                u.addProperty("openStatus", 1);
                u.addProperty("valEndTime", LocalDate.now().plusDays(num(a, "vipDays")).toString());
                u.addProperty("_vipCancelTimes", num(a, "vipCancelTimes"));
            }
        }
        for (JsonObject c : cards) c.addProperty("_userId", str(userByMobile(str(c, "mobile")), "id"));
        for (JsonObject t : sportTracks) t.addProperty("_userId", str(userByMobile(str(t, "mobile")), "id"));
        for (JsonObject s : list("stadiums")) {
            stadiums.put(str(s, "id"), s);
            for (JsonElement e : s.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                it.addProperty("_stadiumId", str(s, "id"));
                items.put(str(it, "id"), it);
                if (it.has("tickets")) {
                    for (JsonElement t : it.getAsJsonArray("tickets")) {
                        JsonObject tk = t.getAsJsonObject();
                        tk.addProperty("tenantId", str(s, "tenantId"));
                        tk.addProperty("stadiumId", str(s, "id"));
                        tk.addProperty("stadiumItemId", str(it, "id"));
                        tickets.put(str(tk, "id"), tk);
                    }
                }
                makeSlots(it);
            }
        }
        OrderRoutes.seedOrders(this, list("orders"));
        for (JsonObject m : list("messages")) {
            JsonObject msg = obj("id", next("M"), "msgType", num(m, "msgType"), "msgTitle", str(m, "msgTitle"),
                    "msgContent", str(m, "msgContent"), "msgUrl", m.has("msgUrl") ? str(m, "msgUrl") : "",
                    "createdTime", System.currentTimeMillis() - num(m, "hoursAgo") * 3600_000L, "isRead", false,
                    "_userId", str(userByMobile(str(m, "mobile")), "id"));
            if (m.has("orderIndex")) {
                msg.addProperty("objectId", new ArrayList<>(orders.keySet()).get((int) num(m, "orderIndex")));
            }
            messages.add(msg);
        }
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Slot resources for every field and every bookable day, from the item's slot templates. */
    private void makeSlots(JsonObject item) {
        if (!item.has("fields")) return;
        JsonArray fields = item.getAsJsonArray("fields");
        for (LocalDate d : bookingDates(item)) {
            for (int f = 0; f < fields.size(); f++) {
                String fieldId = str(item, "id") + "-F" + (f + 1);
                for (JsonElement t : item.getAsJsonArray("slots")) {
                    JsonObject tpl = t.getAsJsonObject();
                    String id = fieldId + "_" + d.toString().replace("-", "") + "_" + str(tpl, "start").replace(":", "");
                    slots.put(id, obj("id", id, "fieldId", fieldId, "fieldName", fields.get(f).getAsString(),
                            "itemId", str(item, "id"), "date", d.toString(), "start", str(tpl, "start"),
                            "end", str(tpl, "end"), "price", num(tpl, "price")));
                }
            }
        }
    }

    /** Today and the following days; VIP-open stadiums add vipExtraDays for VIP members. */
    public List<LocalDate> bookingDates(JsonObject item) {
        long days = num(seed, "bookingDays") + (bool(stadiumOf(item), "vipOpenStadium") ? num(seed, "vipExtraDays") : 0);
        List<LocalDate> out = new ArrayList<>();
        for (int i = 0; i < days; i++) out.add(LocalDate.now().plusDays(i));
        return out;
    }

    /** A date only VIP members may book: one of the extra days of a VIP-open stadium. */
    public boolean vipOnlyDate(JsonObject item, String date) {
        return bool(stadiumOf(item), "vipOpenStadium")
                && !LocalDate.parse(date).isBefore(LocalDate.now().plusDays(num(seed, "bookingDays")));
    }

    public boolean slotFree(JsonObject slot) {
        if (slot.has("_detailId")) return false;
        return !(slot.get("date").getAsString().equals(LocalDate.now().toString())
                && !LocalTime.parse(str(slot, "start")).isAfter(LocalTime.now()));
    }

    public JsonObject stadiumOf(JsonObject item) {
        return stadiums.get(str(item, "_stadiumId"));
    }

    public JsonObject tenant(String id) {
        return find(tenants, "id", id);
    }

    public String sportName(String code) {
        JsonObject t = find(sportTypes, "code", code);
        return t == null ? code : str(t, "codeName");
    }

    public String image(String name) {
        return name == null || name.startsWith("http") ? name : imageBase + name;
    }

    // ---- accounts and tokens

    public JsonObject newUser(String mobile, String password, String channel) {
        String id = next("U");
        JsonObject u = obj("id", id, "mobile", mobile, "username", mobile, "name", "用户" + mobile.substring(mobile.length() - 4),
                "channel", channel, "openStatus", 0, "account", obj("id", "A" + id, "balance", 0),
                "_password", password, "_passwordExpired", false, "_points", 0, "_vipCancelTimes", 0);
        users.add(u);
        return u;
    }

    public JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) {
            if (str(u, "mobile").equals(mobile) || str(u, "username").equals(mobile)) return u;
        }
        return null;
    }

    public JsonObject userById(String id) {
        return find(users, "id", id);
    }

    public String issueToken(JsonObject user) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(token, new Object[]{str(user, "id"), System.currentTimeMillis() + num(seed, "tokenTtlMinutes") * 60_000L});
        return token;
    }

    public JsonObject userByToken(String token) {
        Object[] t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if ((Long) t[1] < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return userById((String) t[0]);
    }

    public String smsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    public long balance(JsonObject user) {
        return num(user.getAsJsonObject("account"), "balance");
    }

    public void addBalance(JsonObject user, long delta) {
        user.getAsJsonObject("account").addProperty("balance", balance(user) + delta);
    }

    public String next(String prefix) {
        return prefix + (++seq);
    }

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- JSON helpers

    /** The first record whose key holds value, or null. */
    public static JsonObject find(Iterable<JsonObject> list, String key, String value) {
        List<JsonObject> l = where(list, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The records whose key holds value (e.g. "_userId" for one account's records). */
    public static List<JsonObject> where(Iterable<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (value != null && value.equals(str(o, key))) out.add(o);
        }
        return out;
    }

    public static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException ex) {
            return (long) e.getAsDouble();
        }
    }

    public static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return false;
        String s = e.getAsString();
        return s.equals("true") || s.equals("1");
    }

    /** A JSON object from key/value pairs; values go through Gson. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], BackendServer.GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** What the app sees of a record: a copy without the "_" keys, at any depth. */
    public static JsonElement view(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(view(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            if (!x.getKey().startsWith("_")) o.add(x.getKey(), view(x.getValue()));
        }
        return o;
    }

    public static JsonArray viewAll(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(view(o));
        return a;
    }

    /** The pagination payload for pageNo (from 1) and pageSize of the query; no pageSize = all. */
    public static JsonObject page(List<JsonObject> all, Router.Req r) {
        int size = Math.max(1, r.qi("pageSize", Math.max(all.size(), 1)));
        int pageNo = Math.max(1, r.qi("pageNo", 1));
        int from = Math.min(all.size(), (pageNo - 1) * size);
        JsonObject p = obj("pageNo", pageNo, "pageSize", size, "pageCount", (all.size() + size - 1) / size,
                "totalCount", all.size());
        p.add("dataList", viewAll(all.subList(from, Math.min(all.size(), from + size))));
        return p;
    }

    public static Set<String> set(Map<String, Set<String>> m, String key) {
        Set<String> s = m.get(key);
        if (s == null) m.put(key, s = new HashSet<>());
        return s;
    }
}
