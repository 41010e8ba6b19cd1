/*
 * Runs the sign-up screen, where the user enters a phone number, an SMS code and a password twice,
 * and accepts the agreement. initView inflates and binds the layout, sets the title and builds the
 * agreement line, whose two tappable links each open ProtocolActivity with a different url.
 * onClick has two paths: the send-code path checks the phone and requests an SMS code through
 * SessionManager, and the register path checks every field and posts a new account through
 * UserApi. Both requests use the same chain: the ResponseTransformer map, then a retry on socket
 * timeout, then an ErrorHandlingSubscriber that closes the progress dialog. The activity also
 * serves as the SmsCodeViewHolder handed to the countdown, giving it the send-code button.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.core.ui.base.BaseApplication;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.KeyboardUtil;
import com.selbemex.library.util.PreferenceUtil;
import com.selbemex.library.util.ValidateUtil;
import com.selbemex.library.util.view.EditTextUtil;
import com.tendcloud.tenddata.TCAgent;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.AuthInfo;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.analytics.EventTracker;
import com.dallerio.woyaoyundong.util.StringUtils;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.sms.SmsCodeViewHolder;
import com.dallerio.woyaoyundong.view.sms.SmsCountDown;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistertActivity extends BaseActivity implements SmsCodeViewHolder {
    /**
     * Only phoneNum carries the annotation, but the companion binding class looks up and assigns
     * all four EditText fields, each by its own id.
     */
    @BindView(R.id.phoneNum)
    EditText phoneNum, code, password, passwordAgin;
    @BindView(R.id.sendCode)
    Button sendCode;
    @BindView(R.id.tv_rule)
    TextView tv_rule;
    @BindView(R.id.check_rule)
    CheckBox checkRule;

    /**
     * Built on the first successful SMS request and reused for every later one.
     */
    private SmsCountDown countDownTimer;

    /**
     * Starts with the agreement unchecked, so register stays blocked until the user ticks the box.
     */
    private void initAgreementText() {
        checkRule.setChecked(false);
        // Both spans are found from the bracket characters, so the text must keep exactly two
        // bracketed titles for each link to cover its own title.
        String ruleHint = "阅读并同意《我要运动用户协议》、《我要运动隐私政策》";
        //用户协议的起始位置
        int start = ruleHint.indexOf("《");
        //用户协议的结束位置
        int end = ruleHint.indexOf("》") + 1;
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(ruleHint);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openUserProtocol();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color6));
                ds.setUnderlineText(false);
            }
        }, start, end, 0);
        //隐私政策的起始位置
        int start1 = ruleHint.lastIndexOf("《");
        //隐私政策的结束位置
        int end1 = ruleHint.lastIndexOf("》") + 1;
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color6));
                ds.setUnderlineText(false);
            }
        }, start1, end1, 0);
        // A transparent highlight stops a tapped link from leaving a coloured box behind it.
        tv_rule.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView never passes taps on to the ClickableSpans.
        tv_rule.setMovementMethod(LinkMovementMethod.getInstance());
        tv_rule.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Both protocol pages open in ProtocolActivity, which receives the page address under the
     * "url" extra.
     */
    private void openUserProtocol() {
        Intent webIntent = new Intent(getContext(), ProtocolActivity.class);
        webIntent.putExtra("url", "http://app.example/sla.html");
        startActivity(webIntent);
    }

    private void openPrivacyPolicy() {
        Intent webIntent = new Intent(getContext(), ProtocolActivity.class);
        webIntent.putExtra("url", "http://app.example/priPolicy.html");
        startActivity(webIntent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // The title is set here, after binding; title is a field that BaseActivity provides.
        title = "注册";
        initAgreementText();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected Class getLeftActivityClass() {
        return null;
    }

    @Override
    protected Class getRightActivityClass() {
        return null;
    }

    /**
     * Gives the countdown the send-code button; SmsCountDown is built with this activity as its
     * view holder.
     */
    @Override
    public TextView getSendCodeView() {
        return sendCode;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The TCAgent pause and resume calls are paired with the activity lifecycle so the
        // analytics agent can measure time on the page.
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            // 发送验证码
            case R.id.sendCode:
                // EditTextUtil.isEmpty takes the prompt to show; a true result stops the click
                // here.
                if (EditTextUtil.isEmpty(phoneNum, "请输入手机号")) return;
                if (!ValidateUtil.isMobile(phoneNum.getText().toString().trim())) {
                    EditTextUtil.showError(phoneNum, "请输入正确的手机号");
                    return;
                }
                // The keyboard is closed before the progress dialog appears.
                KeyboardUtil.hideSoftInput(phoneNum);
                showProgress("请稍候");

                // The AuthInfo carries the phone number and the fixed value 6; a socket timeout
                // triggers a retry before the subscriber sees the error.
                SessionManager.getInstance().requestSmsCodeObservable(this, this, new AuthInfo(EditTextUtil.getText(phoneNum), 6))
                        .map(new ResponseTransformer()).compose(RetryTransforms.retryOnSocketTimeout(this))
                        .subscribe(new ErrorHandlingSubscriber<Void>() {

                            @Override
                            protected void onFinally() {
                                // Closes the dialog opened just before the request.
                                hideProgress();
                            }

                            @Override
                            public void onSuccess(Void aVoid) {
                                showToast("短信发送成功");
                                // Repeated sends reuse the same timer and only call start again.
                                if (countDownTimer == null) {
                                    countDownTimer = new SmsCountDown(RegistertActivity.this, 60);
                                }
                                countDownTimer.start();
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                showToast(error.getMessage());
                            }
                        });
                break;

            case R.id.register:
                // The checks run in a fixed order, and the first one that fails returns: phone
                // present, phone format, code present, code length, both passwords, agreement
                // ticked, passwords equal.
                if (EditTextUtil.isEmpty(phoneNum, "请输入手机号")) {
                    return;
                }
                if (!ValidateUtil.isMobile(phoneNum.getText().toString().trim())) {
                    EditTextUtil.showError(phoneNum, "请输入正确的手机号");
                    return;
                }
                if (EditTextUtil.isEmpty(code, "请输入验证码")) {
                    return;
                }
                // The code is trimmed before measuring, so "123" or " 12 " fails while any trimmed
                // code of 4 or more characters passes.
                if (code.getText().toString().trim().length() < 4) {
                    EditTextUtil.showError(code, "请输入正确的验证码");
                    return;
                }
                if (StringUtils.isInvalidPassword(password)) {
                    return;
                }
                if (StringUtils.isInvalidPassword(passwordAgin)) {
                    return;
                }
                // A failed agreement check is reported in a toast because a CheckBox has no error
                // field.
                if (!checkRule.isChecked()) {
                    ToastUtil.show("请先同意服务协议");
                    return;
                }
                String psw = EditTextUtil.getText(password);
                String confirmPsw = EditTextUtil.getText(passwordAgin);
                // Only runs once both passwords have passed StringUtils.isInvalidPassword; a
                // mismatch puts the error on the first password field.
                if (!psw.equals(confirmPsw)) {
                    EditTextUtil.showError(password, "两次输入密码不一致");
                    return;
                }

                // 依次尝试收起键盘，收起一次即可
                if (!KeyboardUtil.hideSoftInput(phoneNum) && !KeyboardUtil.hideSoftInput(code)
                        && !KeyboardUtil.hideSoftInput(password)) {
                    KeyboardUtil.hideSoftInput(passwordAgin);
                }
                // Declared final because the success callback reads it to store the number.
                final String phone = EditTextUtil.getText(phoneNum);
                String smsCode = EditTextUtil.getText(code);

                // The request body carries the phone, code, password and a fixed channel value of
                // "android".
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", phone);
                    json.put("code", smsCode);
                    json.put("password", psw);
                    json.put("channel", "android");
                } catch (JSONException e) {
                    // A JSONException stops the registration and shows a toast before any request
                    // is sent.
                    e.printStackTrace();
                    showToast("非法参数!");
                    return;
                }


                showProgress("请稍候", false, null);
                ApiClient.create(UserApi.class).createUser(json)
                        .map(new ResponseTransformer())
                        .compose(RetryTransforms.retryOnSocketTimeout(this))
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            protected void onFinally() {
                                hideProgress();
                            }

                            @Override
                            public void onSuccess(Void aVoid) {
                                showToast("注册成功!");
                                // The registered phone number is saved in preferences under the
                                // "phone" key.
                                PreferenceUtil.put(BaseApplication.appContext,
                                        "phone", phone);
                                finish();
                                // finish() only schedules the close, so the activity can still
                                // serve as the context for the tracking call made after it.
                                EventTracker.trackEvent("android App注册", "注册人数", RegistertActivity.this);
                            }

                            @Override
                            public void onError(Throwable error) {
                                super.onError(error);
                                // The error message is shown through ToastUtil here, whereas the
                                // SMS path uses showToast.
                                ToastUtil.show(error.getMessage());
                            }
                        });
                break;
        }
    }
}
