/*
 * Tests the register screen against BackendServer: the SMS code through the picture captcha and
 * its 60-second countdown, the captcha image bytes, refusals, a full registration and the order of
 * the input checks. requestCode and answerCaptcha also serve ForgetPassWordActivityTest, so they
 * are static and take any activity with the same phoneNum and sendCode views.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.AuthApi;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.selbemex.library.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistertActivityTest extends AppTest {

    /**
     * A mobile not registered on BackendServer, unlike MOBILE.
     */
    static final String NEW_MOBILE = "13700000000";

    private RegistertActivity open() {
        return Robolectric.buildActivity(RegistertActivity.class).setup().get();
    }

    private static void type(RegistertActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks for an SMS code and answers the picture captcha the way the user reads it. */
    static AlertDialog requestCode(android.app.Activity a, String mobile) {
        ((EditText) a.findViewById(R.id.phoneNum)).setText(mobile);
        click(a.findViewById(R.id.sendCode));
        // The dialog must both be the latest and be showing, since the latest one could be an
        // earlier dialog that is already closed.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void answerCaptcha(AlertDialog captcha, String mobile) {
        ((EditText) captcha.findViewById(R.id.etContent)).setText(BackendServer.captchaCode(mobile));
        captcha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after confirming.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeThroughThePictureCaptchaStartsTheCountdown() {
        RegistertActivity a = open();
        AlertDialog captcha = requestCode(a, NEW_MOBILE);
        assertNotNull(((ImageView) captcha.findViewById(R.id.imgpic)).getDrawable());
        answerCaptcha(captcha, NEW_MOBILE);
        await(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(BackendServer.lastSmsCode(NEW_MOBILE));
        TextView sendCode = a.findViewById(R.id.sendCode);
        assertFalse(sendCode.isEnabled());
        // After success the button is disabled with a 60-second countdown; 60 seconds of looper
        // time enable it again.
        assertEquals("60秒后重发", sendCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(sendCode.isEnabled());
        assertFalse(a.isProgressShowing());
    }

    @Test
    public void captchaPictureArrivesByteForByte() throws Exception {
        // Calls the API directly and blocks for the first answer; a 96 by 42 image proves the PNG
        // bytes were decoded intact.
        byte[] png = ApiClient.create(AuthApi.class).getCaptchaImage(NEW_MOBILE).toBlocking().first().bytes();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(96, image.getWidth());
        assertEquals(42, image.getHeight());
    }

    @Test
    public void smsCodeIsRefusedForARegisteredMobileAndWhenTheCaptchaIsCancelled() {
        RegistertActivity a = open();
        // A registered mobile is refused before any captcha is shown.
        type(a, R.id.phoneNum, MOBILE);
        click(a.findViewById(R.id.sendCode));
        await(() -> "用户已存在, 请直接登录".equals(ShadowToast.getTextOfLatestToast()));

        AlertDialog captcha = requestCode(a, NEW_MOBILE);
        // Cancelling the captcha gives a toast, sends no SMS and shows no progress.
        captcha.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> "操作取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BackendServer.lastSmsCode(NEW_MOBILE));
        assertFalse(a.isProgressShowing());
    }

    @Test
    public void registerCreatesTheAccountAndKeepsThePhone() {
        RegistertActivity a = open();
        answerCaptcha(requestCode(a, NEW_MOBILE), NEW_MOBILE);
        await(() -> BackendServer.lastSmsCode(NEW_MOBILE) != null);
        type(a, R.id.code, BackendServer.lastSmsCode(NEW_MOBILE));
        type(a, R.id.password, "pass1234");
        type(a, R.id.passwordAgin, "pass1234");
        ((CheckBox) a.findViewById(R.id.check_rule)).setChecked(true);
        click(a.findViewById(R.id.register));
        await(a::isFinishing);
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, PreferenceUtil.get(RuntimeEnvironment.getApplication(), "phone", ""));
        // The new account logs in with its password, and the phone was saved as the login default.
        assertEquals(NEW_MOBILE, login(NEW_MOBILE, "pass1234").getMobile());
    }

    @Test
    public void registerChecksStopAtTheFirstFailureInOrder() {
        RegistertActivity a = open();
        EditText phone = a.findViewById(R.id.phoneNum), code = a.findViewById(R.id.code),
                password = a.findViewById(R.id.password), again = a.findViewById(R.id.passwordAgin);
        // Each click shows only the first failure: empty phone, 7-digit phone, empty code, 3-digit
        // code, empty password, 5-character password (6 to 16 allowed), empty repeat. A different
        // repeat with the box unchecked gives the agreement toast, so that check comes before the
        // match check.
        click(a.findViewById(R.id.register));
        assertEquals("请输入手机号", phone.getError().toString());
        type(a, R.id.phoneNum, "1380000");
        click(a.findViewById(R.id.register));
        assertEquals("请输入正确的手机号", phone.getError().toString());
        type(a, R.id.phoneNum, NEW_MOBILE);
        click(a.findViewById(R.id.register));
        assertEquals("请输入验证码", code.getError().toString());
        type(a, R.id.code, "123");
        click(a.findViewById(R.id.register));
        assertEquals("请输入正确的验证码", code.getError().toString());
        type(a, R.id.code, "123456");
        click(a.findViewById(R.id.register));
        assertEquals("请输入密码", password.getError().toString());
        type(a, R.id.password, "12345");
        click(a.findViewById(R.id.register));
        assertEquals("密码长度为6-16位", password.getError().toString());
        type(a, R.id.password, "pass1234");
        click(a.findViewById(R.id.register));
        assertEquals("请输入密码", again.getError().toString());
        type(a, R.id.passwordAgin, "pass12345");
        click(a.findViewById(R.id.register));
        assertEquals("请先同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.check_rule)).setChecked(true);
        click(a.findViewById(R.id.register));
        assertEquals("两次输入密码不一致", password.getError().toString());
        assertFalse(a.isProgressShowing());
    }

    @Test
    public void agreementLinksOpenTheProtocolPages() {
        RegistertActivity a = open();
        TextView rule = a.findViewById(R.id.tv_rule);
        assertFalse(((CheckBox) a.findViewById(R.id.check_rule)).isChecked());
        // The first link is the user agreement and the second the privacy policy; each opens its
        // page with the URL passed as "url".
        ClickableSpan[] spans = ((Spanned) rule.getText()).getSpans(0, rule.length(), ClickableSpan.class);
        assertEquals("《我要运动用户协议》", rule.getText().subSequence(((Spanned) rule.getText()).getSpanStart(spans[0]),
                ((Spanned) rule.getText()).getSpanEnd(spans[0])).toString());
        spans[0].onClick(rule);
        assertEquals("http://app.example/sla.html", nextStarted().getStringExtra("url"));
        spans[1].onClick(rule);
        assertEquals("http://app.example/priPolicy.html", nextStarted().getStringExtra("url"));
    }
}
