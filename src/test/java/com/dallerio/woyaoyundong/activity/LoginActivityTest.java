/*
 * Tests LoginActivity against BackendServer: what a successful password login stores, the order of
 * the input checks, the server's error and expired-password answers, the password eye, the
 * wx_login button and the links to the other screens. open builds a fresh activity each time, and
 * submit types the account and password and then presses login.
 */
package com.dallerio.woyaoyundong.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.selbemex.library.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void submit(LoginActivity a, String account, String pwd) {
        ((EditText) a.findViewById(R.id.account)).setText(account);
        ((EditText) a.findViewById(R.id.pwd)).setText(pwd);
        click(a.findViewById(R.id.login));
    }

    @Test
    public void passwordLoginStoresTokenUserPhoneAndCookie() {
        LoginActivity a = open();
        submit(a, MOBILE, PASSWORD);
        // The activity finishes only on success, so this also waits for the request to end.
        await(a::isFinishing);

        SessionManager session = SessionManager.getInstance();
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(session.hasUser());
        assertEquals("张三", session.getUserInfo().getUser().getName());
        String token = session.getUserInfo().getToken();
        // The token is kept with its "Bearer " prefix and written as the nativeToken cookie for
        // the "WX" base URL.
        assertTrue(token.startsWith("Bearer "));
        assertEquals(MOBILE, PreferenceUtil.get(RuntimeEnvironment.getApplication(), "phone", ""));
        assertEquals("nativeToken=" + token, CookieManager.getInstance().getCookie(ApiClient.getBaseUrl("WX")));
        // the saved phone is filled in next time
        assertEquals(MOBILE, ((EditText) open().findViewById(R.id.account)).getText().toString());
    }

    @Test
    public void inputChecksStopAtTheFirstFailureInOrder() {
        LoginActivity a = open();
        EditText account = a.findViewById(R.id.account), pwd = a.findViewById(R.id.pwd);
        // The checks run in order and stop at the first failure: empty account, then the too short
        // "138", then " " counted as a missing password, then the too short "abc". The password
        // error stays null while the account fails.
        submit(a, "", "");
        assertEquals("请输入用户名", account.getError().toString());
        assertNull(pwd.getError());
        submit(a, "138", "");
        assertEquals("请输入正确的用户名", account.getError().toString());
        assertNull(pwd.getError());
        submit(a, MOBILE, " ");
        assertEquals("请输入密码", pwd.getError().toString());
        submit(a, MOBILE, "abc");
        assertEquals("请输入正确的密码", pwd.getError().toString());
        // No progress indicator after any of the failures, so no request was sent.
        assertFalse(a.isProgressShowing());
    }

    @Test
    public void wrongPasswordLogsOutAndShowsTheServersMessage() {
        LoginActivity a = open();
        submit(a, MOBILE, "wrong-pass");
        // The toast shows the server's own message.
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(a.isProgressShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void expiredPasswordAsksToChangeItAndLeavesTheSessionLoggedOut() {
        LoginActivity a = open();
        // 13900000000 is the account BackendServer reports as having an expired password.
        submit(a, "13900000000", PASSWORD);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您的密码已过期，请前往修改密码。"));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(a.isFinishing());

        // The positive button opens ForgetPassWordActivity with intent_from "guoqi", the variant
        // ForgetPassWordActivityTest covers.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        assertEquals(ForgetPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guoqi", next.getStringExtra("intent_from"));
    }

    @Test
    public void passwordEyeTogglesTheMask() {
        LoginActivity a = open();
        EditText pwd = a.findViewById(R.id.pwd);
        pwd.setText("secret");
        click(a.findViewById(R.id.imgSeeIcon));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertTrue(a.findViewById(R.id.imgSeeIcon).isSelected());
        // Runs the work posted by the first click before the second toggle.
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(R.id.imgSeeIcon));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // After masking again the cursor is placed at the end of "secret", position 6.
        assertEquals(6, pwd.getSelectionEnd());
    }

    @Test
    public void weChatLoginWithoutWeChatFails() {
        LoginActivity a = open();
        // With no client installed, wx_login fails at once with a toast and never shows progress.
        click(a.findViewById(R.id.wx_login));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isProgressShowing());
    }

    @Test
    public void registerAndForgetOpenTheirScreens() {
        LoginActivity a = open();
        click(a.findViewById(R.id.register));
        assertEquals(RegistertActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Lets the first start go through before the second click, so each nextStarted sees its
        // own screen.
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(R.id.forget));
        assertEquals(ForgetPassWordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
