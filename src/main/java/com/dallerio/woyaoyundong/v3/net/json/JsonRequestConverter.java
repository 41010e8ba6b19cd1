/*
 * Turns a request value into a body from its String.valueOf text, which for JSONObject and
 * JSONArray is their compact JSON. The body is sent as text/plain in UTF-8. The converter holds no
 * state, so one shared instance serves every call.
 */
package com.dallerio.woyaoyundong.v3.net.json;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestConverter<T> implements Converter<T, RequestBody> {
    static final JsonRequestConverter<Object> INSTANCE = new JsonRequestConverter<Object>();

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    private JsonRequestConverter() {
    }

    public RequestBody toRequestBody(T value) {
        return RequestBody.create(MEDIA_TYPE, String.valueOf(value));
    }

    @Override
    public RequestBody convert(T value) {
        return toRequestBody(value);
    }
}
