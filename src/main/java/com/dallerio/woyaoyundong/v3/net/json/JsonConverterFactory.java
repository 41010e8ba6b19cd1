/*
 * Plugs org.json types into Retrofit. Response types declared as JSONObject or JSONArray are
 * parsed by the shared converters in JsonResponseConverters. Request bodies of either type are
 * serialized by JsonRequestConverter.
 */
package com.dallerio.woyaoyundong.v3.net.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private JsonConverterFactory() {
    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Compares exact classes, so subclasses and generic wrappers do not match. Returning null
        // lets Retrofit try the next registered factory.
        if (type == JSONObject.class) {
            return JsonResponseConverters.JsonObjectConverter.INSTANCE;
        } else if (type == JSONArray.class) {
            return JsonResponseConverters.JsonArrayConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
                                       Retrofit retrofit) {
        if (type == JSONObject.class || type == JSONArray.class) {
            return JsonRequestConverter.INSTANCE;
        }
        return null;
    }
}
