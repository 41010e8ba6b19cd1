/*
 * Routes all JSON handling through one shared Gson instance.
 */
package com.selbemex.library.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.util.List;

/**
 * Gson 的简单封装
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> fromJsonList(Reader reader, Class<T> cls) {
        // The parameterized type tells Gson the element class; with a raw List, the elements would
        // come back as maps instead of T.
        return gson.fromJson(reader, TypeToken.getParameterized(List.class, cls).getType());
    }
}
