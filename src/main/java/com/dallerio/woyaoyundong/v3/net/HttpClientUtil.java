/*
 * Builds OkHttp clients for the app. newClientBuilder returns a builder with 30-second read and
 * connect timeouts and retry on connection failure. addHeaders attaches an interceptor that adds
 * fixed headers to every request. loggingInterceptor logs each request, its timing and status, and
 * the full response body. Interceptors must be added to the builder before build is called.
 */
package com.dallerio.woyaoyundong.v3.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClientUtil {

	static public OkHttpClient.Builder newClientBuilder() {
		return new OkHttpClient.Builder()
				.readTimeout(30, TimeUnit.SECONDS)
				.connectTimeout(30, TimeUnit.SECONDS)
				.retryOnConnectionFailure(true);
	}

	/**
	 * Entries with an empty or null key or value are skipped. addHeader appends, so a header the
	 * request already carries gains a second value rather than being replaced. The map is read
	 * again on every request, so later changes to it reach later calls.
	 */
	static public void addHeaders(OkHttpClient.Builder builder, final Map<String,String>headers) {
		builder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request original = chain.request();
				Request.Builder requestBuilder = original.newBuilder();
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
						continue;
					}
					requestBuilder.addHeader(entry.getKey(), entry.getValue());
				}
				return chain.proceed(requestBuilder.build());
			}
		});
	}

	/**
	 * A response body can be read only once. After logging the bytes, this rebuilds the response
	 * around a new body made from the same bytes and content type, so callers still get a readable
	 * body.
	 */
	public static Interceptor loggingInterceptor = new Interceptor() {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();

			Log.w("OkHttpUtil", request.toString());

			long t1 = System.nanoTime();
			Response response = chain.proceed(request);

			long t2 = System.nanoTime();
			// Dividing the nanosecond difference by 1e6 gives milliseconds, e.g. 1,500,000 ns
			// prints as 1.5ms.
			Log.w("OkHttpUtil", String.format(Locale.getDefault(), "Received response from %s in %.1fms; status code=%s", response.request().url(), (t2 - t1) / 1e6d,response.code()));
			byte[] bodyBytes = response.body().bytes();
			Log.e("OkHttpUtil", "ResponseBody\n" + new String(bodyBytes));
			return response.newBuilder().body(ResponseBody.create(response.body().contentType(),bodyBytes)).build();
		}
	};

}
