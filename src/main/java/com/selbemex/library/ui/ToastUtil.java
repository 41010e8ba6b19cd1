/*
 * Shows toasts through BaseApplication's application context, so no activity is needed. Calls must
 * come after Application.onCreate, because appContext is null before then.
 */
package com.selbemex.library.ui;

import android.widget.Toast;

import com.selbemex.library.core.ui.base.BaseApplication;

/**
 * Toast 提示，使用应用 Context
 */
public class ToastUtil {

    public static void show(int resId) {
        show(BaseApplication.appContext.getString(resId));
    }

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(String msg, int duration) {
        Toast.makeText(BaseApplication.appContext, msg, duration).show();
    }
}
