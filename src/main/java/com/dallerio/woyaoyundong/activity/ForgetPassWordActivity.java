/*
 * Password reset in two steps that share one form. "sendCode" checks the phone number and requests
 * an SMS code through SessionManager, then starts a countdown on the send button. "submit" checks
 * phone, code and both password fields, then posts mobile, code and new password to
 * UserApi.resetPassword. Both requests retry on socket timeouts, take down the progress when done
 * and toast any error message. The screen closes after a successful reset.
 */
package com.dallerio.woyaoyundong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.util.KeyboardUtil;
import com.selbemex.library.util.ValidateUtil;
import com.selbemex.library.util.view.EditTextUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.AuthInfo;
import com.dallerio.woyaoyundong.util.StringUtils;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.sms.SmsCodeViewHolder;
import com.dallerio.woyaoyundong.view.sms.SmsCountDown;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码：短信验证码验证手机号后设置新密码。intent_from 为 "guoqi" 时是从登录页的密码过期提示进来的。
 */
public class ForgetPassWordActivity extends BaseActivity implements SmsCodeViewHolder {
    @BindView(R.id.phoneNum)
    EditText phoneNum;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.passwordAgin)
    EditText passwordAgin;
    @BindView(R.id.sendCode)
    Button sendCode;

    /**
     * Built on the first successful send and reused afterwards; null until then.
     */
    private SmsCountDown countDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        // Only the exact extra "guoqi" gives the expired-password title; a missing or other value
        // shows the plain 找回密码 title.
        title = "guoqi".equals(getIntent().getStringExtra("intent_from")) ? "密码已过期，请修改密码" : "找回密码";
    }

    @Override
    public TextView getSendCodeView() {
        return sendCode;
    }

    @OnClick({R.id.sendCode, R.id.submit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.sendCode:
                // Each check returns early, so the first failing field is the only one flagged; an
                // empty box is caught before the format check.
                if (EditTextUtil.isEmpty(phoneNum, "请输入手机号")) return;
                if (!ValidateUtil.isMobile(EditTextUtil.getText(phoneNum))) {
                    EditTextUtil.showError(phoneNum, "请输入正确的手机号");
                    return;
                }
                // The keyboard is hidden before the progress indicator appears, so it doesn't
                // cover the screen while the code is requested.
                KeyboardUtil.hideSoftInput(phoneNum);
                showProgress("请稍候");
                // Type 2: the account must already exist.
                SessionManager.getInstance().requestSmsCodeObservable(this, this, new AuthInfo(EditTextUtil.getText(phoneNum), 2))
                        .map(new ResponseTransformer()).compose(RetryTransforms.retryOnSocketTimeout(this))
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            protected void onFinally() {
                                hideProgress();
                            }

                            @Override
                            public void onSuccess(Void aVoid) {
                                showToast("短信发送成功");
                                // Reusing one SmsCountDown means a second send restarts the same
                                // timer instead of running two against the same button.
                                if (countDownTimer == null) {
                                    countDownTimer = new SmsCountDown(ForgetPassWordActivity.this, 60);
                                }
                                countDownTimer.start();
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // Network errors are toasted by the base subscriber; others carry the text to show.
                                if (!TextUtils.isEmpty(error.getMessage())) {
                                    showToast(error.getMessage());
                                }
                            }
                        });
                break;

            case R.id.submit:
                // The phone is checked again on submit because it may have been edited after the
                // code was sent.
                if (EditTextUtil.isEmpty(phoneNum, "请输入手机号")) return;
                if (!ValidateUtil.isMobile(EditTextUtil.getText(phoneNum))) {
                    EditTextUtil.showError(phoneNum, "请输入正确的手机号");
                    return;
                }
                if (EditTextUtil.isEmpty(code, "请输入验证码")) return;
                // Any code shorter than four characters is refused here; for example "123" is
                // flagged and "1234" goes on to the password checks.
                if (EditTextUtil.getText(code).length() < 4) {
                    EditTextUtil.showError(code, "请输入正确的验证码");
                    return;
                }
                // Both fields go through isInvalidPassword, and either failing stops the submit;
                // the mismatch check below only runs when both pass.
                if (StringUtils.isInvalidPassword(password) || StringUtils.isInvalidPassword(passwordAgin)) return;
                // Texts are compared exactly, so "abc123" against "abc123 " counts as a mismatch
                // and is flagged on the first field.
                if (!EditTextUtil.getText(password).equals(EditTextUtil.getText(passwordAgin))) {
                    EditTextUtil.showError(password, "两次输入密码不一致");
                    return;
                }
                // Request body: mobile, code and the new password; the confirmation field is only
                // checked locally and never sent.
                JSONObject json = new JSONObject();
                try {
                    json.put("mobile", EditTextUtil.getText(phoneNum));
                    json.put("code", EditTextUtil.getText(code));
                    json.put("password", EditTextUtil.getText(password));
                } catch (JSONException e) {
                    showToast("非法参数!");
                    return;
                }
                showProgress("请稍候", false, null);
                ApiClient.create(UserApi.class).resetPassword(json)
                        .map(new ResponseTransformer())
                        .compose(RetryTransforms.retryOnSocketTimeout(this))
                        .subscribe(new ErrorHandlingSubscriber<Void>() {
                            @Override
                            protected void onFinally() {
                                hideProgress();
                            }

                            @Override
                            public void onSuccess(Void aVoid) {
                                showToast("密码修改成功，请重新登录");
                                // Finishing returns to the previous screen, which fits the toast
                                // asking the user to log in again with the new password.
                                finish();
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                // Network errors are toasted by the base subscriber; others carry the text to show.
                                if (!TextUtils.isEmpty(error.getMessage())) {
                                    showToast(error.getMessage());
                                }
                            }
                        });
                break;
        }
    }
}
