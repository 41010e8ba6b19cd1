package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Method + path-pattern routing for the backend stand-in. A pattern is a path whose segments may be
 * {name} placeholders; empty segments (a trailing "/") are ignored. When several routes match, the
 * one with the most literal segments wins, so /v3/orders/user beats /v3/orders/{orderId}.
 * A handler returns the payload (sent as {"success":"T","data":...}), a {@link Raw} answer, or
 * throws {@link ApiError} for {"success":"F",...}. Add routes in a XxxRoutes.register(Router) like:
 * r.get("/v3/things/{id}", req -> view(found(req.state.things.get(req.p("id")), "不存在")));
 */
public class Router {

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A failure answered as {"success":"F","errorCode":code,"errorMsg":msg}; 401 = not logged in. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An answer sent as is, not wrapped in the success envelope. */
    public static class Raw {
        public final int status;
        public final String type;
        public final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        public Raw(int status, String type, String text) {
            this(status, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final List<Object[]> routes = new ArrayList<>();   // {method, segments, handler}

    public Router get(String pattern, Handler h) {
        return add("GET", pattern, h);
    }

    public Router post(String pattern, Handler h) {
        return add("POST", pattern, h);
    }

    public Router put(String pattern, Handler h) {
        return add("PUT", pattern, h);
    }

    public Router add(String method, String pattern, Handler h) {
        routes.add(new Object[]{method, split(pattern), h});
        return this;
    }

    /** Finds the handler and fills r.pathParams, or returns null. */
    Handler match(Req r) {
        String[] segs = split(r.path), best = null;
        Handler handler = null;
        int bestLiterals = -1;
        for (Object[] route : routes) {
            String[] p = (String[]) route[1];
            if (!route[0].equals(r.method) || p.length != segs.length) continue;
            int literals = 0;
            for (int i = 0; i < segs.length && literals >= 0; i++) {
                literals = p[i].startsWith("{") ? literals : p[i].equals(segs[i]) ? literals + 1 : -1;
            }
            if (literals > bestLiterals) {
                best = p;
                bestLiterals = literals;
                handler = (Handler) route[2];
            }
        }
        for (int i = 0; best != null && i < segs.length; i++) {
            if (best[i].startsWith("{")) r.pathParams.put(best[i].substring(1, best[i].length() - 1), segs[i]);
        }
        return handler;
    }

    private static String[] split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(decode(s));
        }
        return out.toArray(new String[0]);
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    /** One request: path, query, headers, body, and the caller's account looked up by token. */
    public static class Req {
        public final String method, path;
        public final State state;
        public final Map<String, String> query, pathParams = new HashMap<>();
        final Headers headers;
        public final byte[] body;
        private JsonObject json;

        Req(String method, String path, String rawQuery, Headers headers, byte[] body, State state) {
            this.method = method;
            this.path = path;
            this.query = parseForm(rawQuery);
            this.headers = headers;
            this.body = body;
            this.state = state;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** Path placeholder value. */
        public String p(String name) {
            return pathParams.get(name);
        }

        /** Query value; empty counts as absent. */
        public String q(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        public int qi(String name, int def) {
            try {
                return q(name) == null ? def : Integer.parseInt(q(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The body as a JSON object: a JSON body as sent, a form body as string fields. */
        public JsonObject body() {
            if (json == null) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                json = new JsonObject();
                if (text.startsWith("{")) {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) json = e.getAsJsonObject();
                } else if (!text.startsWith("--")) {
                    for (Map.Entry<String, String> e : parseForm(text).entrySet()) json.addProperty(e.getKey(), e.getValue());
                }
            }
            return json;
        }

        /** A value from the query or else the body. */
        public String param(String name) {
            return q(name) != null ? q(name) : State.str(body(), name);
        }

        /** The token as sent in Authorization, with or without the "Bearer " scheme. */
        public String token() {
            String h = header("Authorization") == null ? "" : header("Authorization").trim();
            if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
            return h.isEmpty() ? null : h;
        }

        /** The logged-in account, or null when the token is missing, unknown or expired. */
        public JsonObject user() {
            return state.userByToken(token());
        }

        /** The logged-in account, or an errorCode 401 failure. */
        public JsonObject needUser() {
            JsonObject u = user();
            if (u == null) throw new ApiError(401, "登录已失效，请重新登录");
            return u;
        }
    }
}
