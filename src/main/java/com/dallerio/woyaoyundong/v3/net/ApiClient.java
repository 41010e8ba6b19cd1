/*
 * Builds Retrofit services. create(Class) keeps one instance per interface, all on a shared
 * OkHttpClient that is built lazily. The timeout overload builds a new client and a new instance
 * on every call. Every client gets the shared headers map and a logging interceptor. The base URL
 * comes from the interface's UrlKey annotation and falls back to the LOCAL key.
 */
package com.dallerio.woyaoyundong.v3.net;

import com.dallerio.woyaoyundong.v3.net.json.JsonConverterFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 服务工厂。服务接口用 @UrlKey 指定服务器，地址取自 UrlConfig 的正式环境表
 */
public class ApiClient {

    /**
     * Read on every request, so setToken also applies to services created earlier. An empty value
     * sends no header.
     */
    private static final Map<String, String> headers = new ConcurrentHashMap<>();

    /**
     * Cached services keyed by interface class. Entries are never removed.
     */
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    /**
     * Built on first use by defaultClient under the class lock, then reused by every cached
     * service.
     */
    private static OkHttpClient client;

    /**
     * token goes out as given, e.g. "Bearer xxx"; "" removes the header.
     */
    public static void setToken(String token) {
        // ConcurrentHashMap does not accept null values, so null is stored as "" instead.
        headers.put("Authorization", token == null ? "" : token);
    }

    public static String getBaseUrl(String urlKey) {
        // Returns whatever the UrlConfig table holds for the key.
        return UrlConfig.getUrls().get(urlKey);
    }

    /**
     * One instance per interface, shared by all callers.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        // The first call for an interface builds the service and caches it. Later calls return the
        // cached object.
        Object instance = services.get(service);
        if (instance == null) {
            instance = newService(service, defaultClient());
            services.put(service, instance);
        }
        return (T) instance;
    }

    /**
     * A new instance whose connect, read and write timeouts are all the given one.
     */
    public static <T> T create(Class<T> service, long timeout, TimeUnit unit) {
        // Starts from the same base builder as the shared client, then sets all three timeouts to
        // the given value.
        OkHttpClient.Builder builder = HttpClientUtil.newClientBuilder()
                .connectTimeout(timeout, unit)
                .readTimeout(timeout, unit)
                .writeTimeout(timeout, unit);
        return newService(service, build(builder));
    }

    private static synchronized OkHttpClient defaultClient() {
        if (client == null) {
            client = build(HttpClientUtil.newClientBuilder());
        }
        return client;
    }

    private static OkHttpClient build(OkHttpClient.Builder builder) {
        // Both the shared client and each timeout client get the same headers map and the same
        // logging interceptor.
        HttpClientUtil.addHeaders(builder, headers);
        builder.addInterceptor(HttpClientUtil.loggingInterceptor);
        return builder.build();
    }

    private static <T> T newService(Class<T> service, OkHttpClient okHttpClient) {
        // An interface without the annotation uses the LOCAL base URL.
        UrlConfig.UrlKey urlKey = service.getAnnotation(UrlConfig.UrlKey.class);
        // Retrofit tries converter factories in the order they are added, so JsonConverterFactory
        // gets the first chance and Gson handles the types it declines. The RxJava adapter lets
        // service methods return Observables.
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl(urlKey == null ? "LOCAL" : urlKey.value()))
                .client(okHttpClient)
                .addConverterFactory(JsonConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
