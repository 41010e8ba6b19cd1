/*
 * Stores values in the SharedPreferences file named after the package plus "_preferences", the
 * same file the default preferences use. Booleans keep their type and every other value becomes a
 * string. getObject and getList parse the stored JSON with JsonUtil.
 */
package com.selbemex.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selbemex.library.core.ui.base.BaseApplication;

import java.io.StringReader;
import java.util.List;

/**
 * SharedPreferences 存取；对象和列表以 JSON 字符串保存
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * A Boolean is stored as such; anything else as its string.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value makes putString remove the key. A value of 42 is stored as "42". An
            // object must be passed as JsonUtil.toJson output for getObject to read it back.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, but a read right after it still sees the new
        // value.
        editor.apply();
    }

    /**
     * A Boolean def reads a Boolean, any other a String; def must not be null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T def) {
        SharedPreferences sp = prefs(context);
        Object value;
        if (def instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) def);
        } else {
            // A def that is not a Boolean is cast to String, so get(ctx, key, 0) throws
            // ClassCastException; pass "0" and parse the result instead.
            value = sp.getString(key, (String) def);
        }
        return (T) value;
    }

    /**
     * A missing or empty value gives null.
     */
    public static <T> T getObject(String key, Class<T> cls) {
        String json = prefs(BaseApplication.appContext).getString(key, null);
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, cls);
    }

    public static <T> List<T> getList(String key, Class<T> cls) {
        String json = prefs(BaseApplication.appContext).getString(key, null);
        return TextUtils.isEmpty(json) ? null : JsonUtil.fromJsonList(new StringReader(json), cls);
    }
}
