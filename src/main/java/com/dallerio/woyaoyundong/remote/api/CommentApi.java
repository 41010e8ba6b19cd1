package com.dallerio.woyaoyundong.remote.api;

import android.app.Activity;

import com.selbemex.library.ui.ToastUtil;
import com.dallerio.woyaoyundong.model.session.SessionManager;

/**
 * The account checks and the points and fitness-report calls that the older screens make through
 * the lit HTTP library.
 */
public class CommentApi {

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }

    /**
     * A token alone is not enough to order: the account itself must be loaded.
     */
    public static boolean verifyAccount(Activity activity) {
        if (SessionManager.getInstance().hasUser()) {
            return true;
        }
        ToastUtil.show("账户信息异常，请重新登录");
        return false;
    }
}
