/*
 * Checks runtime permissions one at a time with ContextCompat.checkSelfPermission and stops at the
 * first one that is not granted.
 */
package com.dallerio.woyaoyundong.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionUtils {

    /**
     * True when at least one of the permissions is not granted.
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        // An empty array skips the loop and returns false, meaning nothing is lacking.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
