/*
 * A stand-in for the app's backend, for tests and local runs. The real servers (the UrlConfig hosts
 * on service.example, wx.example, and the old WebView shell's api.sports-app.example) can't be had,
 * so this one program answers every endpoint the app calls, computing each answer from the request
 * and from in-memory state seeded from stubs/backend/seed.json. The app reaches it through a JVM
 * hosts file (-Djdk.net.hosts.file=stubs/hosts) that maps those hostnames to the loopback address;
 * requests are dispatched by path. Run alone: java -cp <classes>:gson.jar stub.backend.BackendServer
 */
package stub.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static BackendServer instance;
    private static State state;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final Router router = new Router();

    private BackendServer(int port, int tlsPort) throws Exception {
        AuthRoutes.register(router);
        UserRoutes.register(router);
        CommonRoutes.register(router);
        TenantRoutes.register(router);
        OrderRoutes.register(router);
        ShellRoutes.register(router);
        PointsRoutes.register(router);
        CollectRoutes.register(router);
        AccountRoutes.register(router);
        InetAddress host = InetAddress.getByName(System.getProperty("backend.host", "127.0.0.1"));
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        // The same routes over TLS for the https URLs (the shell's Constants), with the self-signed
        // certificate of stubs/backend/tls.p12, which the tests also take as their trust store.
        tlsServer = HttpsServer.create(new InetSocketAddress(host, tlsPort), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        for (HttpServer s : new HttpServer[]{server, tlsServer}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }));
        }
        // Threads inherit daemon status: starting from a daemon thread lets the JVM exit with it running.
        Thread starter = new Thread(() -> {
            server.start();
            tlsServer.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private static SSLContext tlsContext() throws Exception {
        char[] password = System.getProperty("backend.keystorePassword", "backend-stub").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/backend/tls.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        return tls;
    }

    /**
     * Starts the stand-in once per JVM on -Dbackend.port (default 80) and, over TLS, on
     * -Dbackend.tlsPort (default 443), seeded from -Dbackend.seed.
     */
    public static synchronized BackendServer start() {
        if (instance == null) {
            if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
            reset();
            try {
                instance = new BackendServer(Integer.getInteger("backend.port", 80), Integer.getInteger("backend.tlsPort", 443));
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            System.out.println("[backend] listening on port " + instance.server.getAddress().getPort()
                    + " and, over TLS, " + instance.tlsServer.getAddress().getPort());
        }
        return instance;
    }

    /** Drops all state (accounts, tokens, orders, codes...) and reseeds it from the seed file. */
    public static synchronized void reset() {
        state = new State(System.getProperty("backend.seed", "stubs/backend/seed.json"));
    }

    /** The last SMS code sent to a mobile (null if none), as the SMS gateway log shows it. */
    public static synchronized String lastSmsCode(String mobile) {
        return state == null ? null : state.smsCode(mobile);
    }

    /** The code the last captcha image for this mark shows (null if none pending). */
    public static synchronized String captchaCode(String mark) {
        return state == null ? null : state.captchas.get(mark);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod().toUpperCase();
            Router.Raw out;
            synchronized (BackendServer.class) {
                Router.Req req = new Router.Req(method, ex.getRequestURI().getRawPath(),
                        ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, state);
                Router.Handler h = router.match(req);
                if (h == null) {
                    out = json(404, fail(404, "接口不存在: " + method + " " + req.path));
                } else {
                    out = answer(h, req);
                }
            }
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.sendResponseHeaders(out.status, out.bytes.length == 0 ? -1 : out.bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private static Router.Raw answer(Router.Handler h, Router.Req req) {
        try {
            Object data = h.handle(req);
            if (data instanceof Router.Raw) return (Router.Raw) data;
            JsonObject ok = new JsonObject();
            ok.addProperty("success", "T");
            ok.add("data", GSON.toJsonTree(data));
            return json(200, ok);
        } catch (Router.ApiError e) {
            return json(200, fail(e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return json(200, fail(500, "服务器错误: " + e));
        }
    }

    static JsonObject fail(int code, String msg) {
        JsonObject f = new JsonObject();
        f.addProperty("success", "F");
        f.addProperty("errorCode", code);
        f.addProperty("errorMsg", msg);
        return f;
    }

    static Router.Raw json(int status, Object o) {
        return new Router.Raw(status, "application/json; charset=UTF-8", GSON.toJson(o));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }
}
