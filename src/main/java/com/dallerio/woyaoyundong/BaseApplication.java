/*
 * Application subclass that sets up shared state once per process before any activity runs. It
 * exposes itself through a static instance and pushes the stored session token into ApiClient. It
 * tracks every live activity through lifecycle callbacks so exitApp() can finish them all. It also
 * holds one MainActivity reference that callers set and read.
 */
package com.dallerio.woyaoyundong;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.v3.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one Application: gives the library its context, restores the saved token and keeps
 * the open activities so exitApp() can close them all.
 */
public class BaseApplication extends com.selbemex.library.core.ui.base.BaseApplication {

    /**
     * Assigned in onCreate, so getInstance() returns null only if called before the application
     * has been created.
     */
    private static BaseApplication instance;
    /**
     * Kept in creation order; entries are added on create and removed on destroy by the callbacks
     * registered in onCreate.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Null until some caller uses setMainActivity; nothing here clears it.
     */
    private MainActivity mainActivity;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs at process start, so a token saved by an earlier login is handed to ApiClient
        // before any screen issues a request.
        ApiClient.setToken(SessionManager.getInstance().getUserInfo().getToken());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void exitApp() {
        // Iterates over a copy so that onActivityDestroyed removing entries cannot change the list
        // while this loop walks it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
