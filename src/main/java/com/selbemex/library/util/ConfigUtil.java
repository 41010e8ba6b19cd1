/*
 * Reads one meta-data entry from the application's manifest and returns it as a string.
 */
package com.selbemex.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data 配置
 */
public class ConfigUtil {

    /**
     * Returns null when the key is missing or there is no context yet.
     */
    public static String getValue(Context context, String key) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // Values may be stored as Integer, Boolean or Float; String.valueOf turns an integer
            // 42 into "42".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
