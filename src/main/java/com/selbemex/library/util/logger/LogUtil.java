/*
 * Sends every message to Logcat under the single tag "LogUtil"; String.valueOf turns null into
 * "null".
 */
package com.selbemex.library.util.logger;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(Object object) {
        Log.d(TAG, String.valueOf(object));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(Throwable throwable) {
        // throwable must be non-null; its stack trace is logged along with the message.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
