/*
 * Robolectric tests for the settings screen cover the version check, which first requests storage
 * permission, and cache clearing after a confirmation dialog. They also cover the fallback when no
 * app store is installed, navigation to the about and comment screens, logout, and sending
 * feedback from the comment screen. Only for the logout test, the test instance subscribes itself
 * to the default EventBus and collects the posted UserInfo events in a list. The dialog helpers
 * read the latest dialog Robolectric recorded and press its positive button, then idle the main
 * looper so the work that click queues actually runs.
 */
package com.dallerio.woyaoyundong.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTest {

    /**
     * Order matters: assertArrayEquals compares this array element by element with the one the
     * screen requested.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Filled by onUser only while this object is registered. JUnit creates a new instance for each
     * test method, so the list starts empty every time.
     */
    private final List<UserInfo> posted = new ArrayList<>();

    /**
     * While this object is registered, EventBus delivers every posted UserInfo here; the parameter
     * type selects the event.
     */
    @Subscribe
    public void onUser(UserInfo info) {
        posted.add(info);
    }

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        // The cast in dialog() requires the latest dialog to be an AlertDialog; any other dialog
        // type fails here.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionCheckAsksForStorageThenAnswersUpToDate() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = c.get();
        assertEquals("当前版本: 3.8.6", ((TextView) a.findViewById(R.id.version_info)).getText().toString());
        click(a.findViewById(R.id.version));
        assertArrayEquals(STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Request code 1 is passed straight to the callback rather than through a permission
        // dialog. One denial among the two permissions is enough for the failure toast.
        a.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限获取失败", ShadowToast.getTextOfLatestToast());

        a.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // While the check is still running there may be no dialog yet, hence the null guard before
        // reading its texts.
        await(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前已是最新版本"));
        assertFalse(a.isProgressShowing());
        // Cycling through pause and resume checks the state the screen recomputes on resume, not
        // just the state right after the check.
        c.pause().resume();
        assertEquals(View.GONE, a.findViewById(R.id.news).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheCacheAfterConfirming() throws Exception {
        // The file is created before the screen opens. It must survive the first click, which only
        // asks for confirmation, and be gone after confirming.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());
        SettingActivity a = open();
        click(a.findViewById(R.id.cleanCache));
        assertTrue(cached.exists());
        confirm();
        assertFalse(cached.exists());
    }

    @Test
    public void rateWithoutAStoreSaysSo() {
        // checkActivities(true) makes startActivity throw for intents that no installed activity
        // resolves, which drives the toast path for a missing store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(open().findViewById(R.id.mark));
        assertEquals("您的手机没有安装应用市场哦!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutAndCommentOpenTheirScreensCommentOnlyWhenLoggedIn() {
        SettingActivity a = open();
        click(a.findViewById(R.id.about));
        assertEquals(AboutWeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a.findViewById(R.id.comment));   // still navigating: ignored
        assertEquals(null, nextStarted());

        // A second screen is built because the first one is still treated as navigating and
        // ignores clicks.
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        click(c.get().findViewById(R.id.comment));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Login happens after this screen was built, so it must re-read the session on resume
        // before the comment button opens CommentActivity instead of LoginActivity.
        login();
        c.pause().resume();
        click(c.get().findViewById(R.id.comment));
        assertEquals(CommentActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmingEndsTheSessionAndTellsTheOtherScreens() {
        login();
        SettingActivity a = open();
        TextView loginout = a.findViewById(R.id.loginout);
        assertEquals("退出登录", loginout.getText().toString());
        // The registration covers only the logout clicks. The finally block unregisters even if a
        // click throws, so later tests never see this object subscribed.
        EventBus.getDefault().register(this);
        try {
            click(a.findViewById(R.id.loginout));
            confirm();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(SessionManager.getInstance().isLoggedIn());
        // Logout posts exactly one UserInfo to the other screens and finishes this one.
        assertEquals(1, posted.size());
        assertTrue(a.isFinishing());

        // A screen opened after logout shows the login label; its button opens LoginActivity and
        // finishes the settings screen.
        SettingActivity b = open();
        assertEquals("登录", ((TextView) b.findViewById(R.id.loginout)).getText().toString());
        click(b.findViewById(R.id.loginout));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void feedbackIsSentForTheLoggedInUser() {
        login();
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get();
        // Submitting empty content sets an error on the field and sends nothing.
        click(a.findViewById(R.id.submit));
        assertEquals("请输入您的意见", ((EditText) a.findViewById(R.id.content)).getError().toString());
        ((EditText) a.findViewById(R.id.content)).setText("希望多些羽毛球场");
        click(a.findViewById(R.id.submit));
        // Sending is asynchronous: the screen finishes once it completes, and only then is the
        // thank-you toast checked.
        await(a::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
