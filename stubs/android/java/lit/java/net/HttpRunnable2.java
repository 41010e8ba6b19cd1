// Stand-in for HttpRunnable2 of the in-house "lit" library, written for this project: one HTTP request whose answer goes to onSuccess/onFail.
package lit.java.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Call get/post/execute on the main thread: the request runs on a worker thread and onSuccess (the
 * response body as a String) or onFail (an IOException for a non-2xx status) run on the main thread.
 */
public class HttpRunnable2 implements Runnable {

    private final Map<String, String> headers = new LinkedHashMap<>();
    private String method = "GET";
    private String url;
    private String body;

    public HttpRunnable2 addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public void get(String url) {
        execute("GET", url, null);
    }

    /** Sends json as the request body (Content-Type application/json unless a header says otherwise). */
    public void post(String url, String json) {
        execute("POST", url, json);
    }

    public void execute(String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
        onStart();
        new Thread(this, "HttpRunnable").start();
    }

    @Override
    public void run() {
        try {
            final String text = fetch();
            deliver(new Runnable() {
                @Override
                public void run() {
                    try {
                        onSuccess(text);
                    } catch (ParseException e) {
                        onFail(e);
                    }
                }
            });
        } catch (final Exception e) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    onFail(e);
                }
            });
        }
    }

    private String fetch() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            String text = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + method + " " + url + ": " + text);
            }
            return text;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private void deliver(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onFinish();
                callback.run();
            }
        });
    }

    /** Runs on the calling thread before the request is sent. */
    protected void onStart() {
    }

    /** Runs on the main thread just before onSuccess/onFail. */
    protected void onFinish() {
    }

    public void onSuccess(Object data) throws ParseException {
    }

    public void onFail(Exception e) {
        Log.w("HttpRunnable", "request failed: " + method + " " + url, e);
    }
}
