/*
 * Tests the start path one screen at a time: when and where the splash hands over, the guide's
 * consent and privacy dialogs, leaving the guide by pressing back twice, entering Home from the
 * guide's last page, and Home's tab and user display. splashHandsOver is the shared step; what the
 * splash opens depends on the firstCome preference, which guide entry sets to true. Each test
 * builds its activities fresh, and the only state shared between them goes through preferences and
 * singletons.
 */
package com.dallerio.woyaoyundong;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dallerio.woyaoyundong.activity.GuideActivity;
import com.dallerio.woyaoyundong.activity.ProtocolActivity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.UserInfo;
import com.dallerio.woyaoyundong.module.main.MainActivity;
import com.dallerio.woyaoyundong.module.splash.SplashActivity;
import com.dallerio.woyaoyundong.v3.model.manager.VersionManager;
import com.selbemex.library.util.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartPathTest extends AppTest {

    private Intent splashHandsOver(Intent launch) {
        // Grants the location and storage permissions before the splash is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 1900 ms and then another 100 ms pin the handover to the window between 1.9 and 2.0
        // seconds: the splash must still be open at 1900 and finishing at 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // Null if the splash started nothing.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensGuideOnFirstRunAndAsksTheBackendForTheVersion() {
        // A plain launch with firstCome unset goes to the guide.
        Intent next = splashHandsOver(new Intent());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The version request answers asynchronously, so it is awaited instead of being asserted
        // right away.
        await(() -> VersionManager.getInstance().getVersionInfo() != null);
    }

    @Test
    public void splashOpensHomeForAReturningUserOrAPush() {
        // firstCome true marks a returning user, and it is the value the guide's entry button
        // stores.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "firstCome", true);
        assertEquals(MainActivity.class.getName(), splashHandsOver(new Intent()).getComponent().getClassName());

        // With firstCome false, a push bundle still leads to Home, and the bundle is forwarded
        // with its "id" of "7" unchanged.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "firstCome", false);
        Bundle push = new Bundle();
        push.putString("id", "7");
        Intent next = splashHandsOver(new Intent().putExtra("push_bundle", push));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getBundleExtra("push_bundle").getString("id"));
    }

    @Test
    public void guideConsentLeadsToThePrivacyDialogAndThePolicyPage() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        TextView tip = consent.findViewById(R.id.tv_init_tip);
        // Takes the first clickable link in the tip; [0] throws if the text has none.
        ClickableSpan link = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0];
        link.onClick(tip);
        Intent policy = shadowOf(guide).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), policy.getComponent().getClassName());
        assertNotNull(policy.getStringExtra("url"));

        // Cancelling consent closes that dialog and opens a second one; acknowledging it leaves
        // the guide open, so refusing does not end the app.
        consent.findViewById(R.id.btnCancel).performClick();
        assertFalse(consent.isShowing());
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        TextView ok = privacy.findViewById(R.id.btnSubmit);
        assertEquals("我知道了", ok.getText().toString());
        ok.performClick();
        assertFalse(privacy.isShowing());
        assertFalse(guide.isFinishing());
    }

    @Test
    public void guideLastPageEntersHomeAndIsRemembered() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.mViewpager);
        // Index 2 is the last page, which holds guide_enter; idle lets the pager finish the
        // change.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Read with a default of false, so true proves the entry button wrote it.
        assertTrue(PreferenceUtil.get(guide, "firstCome", false));
    }

    @Test
    @SuppressWarnings("removal")
    public void guideBackTwiceWithinTwoSecondsExits() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The first back press only shows a toast; the second follows with no looper time in
        // between, so it falls inside the two-second window.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        // System.exit is intercepted by a SecurityManager whose checkExit throws; checkPermission
        // allows everything else, so setting and restoring the manager is not refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is in the message, so the test can check for exit code 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only if the second press returned without calling exit.
            throw new AssertionError("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Always restored, so later tests in the same JVM can exit and set managers normally.
            System.setSecurityManager(previous);
        }
        // Still true after the exception, which shows finish was called before exit.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void homeShowsItsTabsAndTheUserOnTheSelfTab() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = home.get().findViewById(R.id.home_tabs);
        // Home has exactly one tab, and its label comes from the custom tab view.
        assertEquals(1, tabs.getTabCount());
        TextView tabText = tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_text);
        assertEquals("我的", tabText.getText().toString());
        assertTrue(texts(home.get()).contains("登录/注册"));

        // After login, posting a UserInfo event makes Home refresh, and the name it shows must be
        // the session user's name.
        login();
        EventBus.getDefault().post(new UserInfo());
        String name = SessionManager.getInstance().getUserInfo().getUser().getName();
        assertTrue(texts(home.get()).contains(name));
    }
}
