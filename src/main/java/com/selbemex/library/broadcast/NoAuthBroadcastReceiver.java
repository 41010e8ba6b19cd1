/*
 * Launches the login screen when the app-wide not-authorized broadcast arrives, building both the
 * expected action and the launched action from one configured prefix.
 */
package com.selbemex.library.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selbemex.library.core.ui.base.BaseApplication;
import com.selbemex.library.util.ConfigUtil;

/**
 * 未授权广播接收器，<br>
 * 收到 ACTION.NoAuth 广播后，启动 ACTION.NoAuth.login 对应的登录界面<br>
 */
public class NoAuthBroadcastReceiver extends BroadcastReceiver {

    /**
     * Read once at class load through BaseApplication.appContext, which must already be set by
     * then.
     */
    private static String authPermissionPrefix = ConfigUtil.getValue(BaseApplication.appContext, "AUTH_PERMISSION_PREFIX");

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(authPermissionPrefix + ".ACTION.NoAuth")) {
            Intent act = new Intent(authPermissionPrefix + ".ACTION.NoAuth.login");
            act.addCategory(authPermissionPrefix + ".ACTION.NoAuth.login");
            // Needed because a receiver's context is not an activity.
            act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(act);
        }
    }
}
