/*
 * Reads the installed package's version through BaseApplication.appContext. When the lookup fails
 * it falls back to an empty name and code 0.
 */
package com.selbemex.library.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.selbemex.library.core.ui.base.BaseApplication;

/**
 * 当前安装版本
 */
public class AppVersionUtil {

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return BaseApplication.appContext.getPackageManager()
                    .getPackageInfo(BaseApplication.appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
