/*
 * Thin static wrappers over android.util.Log: each writes one message at debug, info or warn
 * level, under the fixed tag unless a tag is passed in.
 */
package com.dallerio.loglibrary;

import android.util.Log;

/**
 * 日志输出，基于 android.util.Log
 */
public class Logger {

    public static final String TAG = "Logger";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so Log is never handed a null
        // string.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
