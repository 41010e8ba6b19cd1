/*
 * Keeps the application context in a static field during onCreate, so static helpers such as
 * ToastUtil and PreferenceUtil need no Context argument; the field stays null until then.
 */
package com.selbemex.library.core.ui.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application extends this, so the library helpers can reach the application context.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate, before any activity starts.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
