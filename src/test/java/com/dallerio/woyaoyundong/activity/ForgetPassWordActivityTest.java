/*
 * Tests the password reset screen against BackendServer: the expired-password variant opened with
 * intent_from "guoqi", and the refusals for an unknown mobile and a wrong code. The SMS step
 * reuses requestCode and answerCaptcha from RegistertActivityTest, since this screen has the same
 * phoneNum, sendCode and captcha dialog.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.widget.EditText;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static com.dallerio.woyaoyundong.activity.RegistertActivityTest.answerCaptcha;
import static com.dallerio.woyaoyundong.activity.RegistertActivityTest.requestCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ForgetPassWordActivityTest extends AppTest {

    private static void type(ForgetPassWordActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void expiredPasswordIsResetBySmsCodeAndTheNewOneLogsIn() {
        // The mobile that LoginActivityTest also uses for a password that has expired.
        String expired = "13900000000";
        ForgetPassWordActivity a = Robolectric.buildActivity(ForgetPassWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPassWordActivity.class).putExtra("intent_from", "guoqi")).setup().get();
        assertEquals("密码已过期，请修改密码", a.getTitle().toString());
        answerCaptcha(requestCode(a, expired), expired);
        // The code is read back from the server once it has been sent, just as a user would read
        // it from the SMS.
        await(() -> BackendServer.lastSmsCode(expired) != null);
        type(a, R.id.code, BackendServer.lastSmsCode(expired));
        type(a, R.id.password, "newpass1");
        type(a, R.id.passwordAgin, "newpass1");
        click(a.findViewById(R.id.submit));
        // The screen finishes on success, and only then is the toast checked.
        await(a::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password shows the server stored the change.
        login(expired, "newpass1");
        assertEquals(expired, SessionManager.getInstance().getUserInfo().getUser().getMobile());
    }

    @Test
    public void unknownMobileGetsNoCodeAndAWrongCodeChangesNothing() {
        ForgetPassWordActivity a = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        assertEquals("找回密码", a.getTitle().toString());
        type(a, R.id.phoneNum, "13600000000");
        click(a.findViewById(R.id.sendCode));
        await(() -> "用户不存在, 请先注册!".equals(ShadowToast.getTextOfLatestToast()));
        // No code was ever recorded for the unregistered mobile.
        assertNull(BackendServer.lastSmsCode("13600000000"));

        type(a, R.id.phoneNum, MOBILE);
        type(a, R.id.code, "000000");
        type(a, R.id.password, "newpass1");
        type(a, R.id.passwordAgin, "newpass1");
        click(a.findViewById(R.id.submit));
        await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The old password still logs in, so the rejected code changed nothing.
        login(MOBILE, PASSWORD);
    }
}
