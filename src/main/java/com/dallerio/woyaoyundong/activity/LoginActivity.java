/*
 * Login screen offering account and password sign-in, a WeChat authorisation request, and links to
 * registration and password recovery. A password login requests a token, stores it as a Bearer
 * value in the session, then either diverts an expired password to ForgetPassWordActivity or loads
 * the user profile, saves the phone for prefill, sets a cookie and returns RESULT_OK. Any failure
 * along the chain logs the session out and hides the progress indicator. When launched with the
 * no-auth login action, the screen logs out the current session on entry and leaves with a
 * slide-down animation.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.core.ui.base.BaseApplication;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.CookieUtil;
import com.selbemex.library.util.KeyboardUtil;
import com.selbemex.library.util.ConfigUtil;
import com.selbemex.library.util.PreferenceUtil;
import com.selbemex.library.util.view.EditTextUtil;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dallerio.loglibrary.Logger;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.bean.TokenResponse;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.AuthInfo;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

/**
 * 功能: 登录界面
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.imgSeeIcon)
    ImageView imgSeeIcon;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.pwd)
    EditText pwd;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.wx_login)
    TextView wx_login;
    @BindView(R.id.qqLogin)
    TextView qqLogin;
    @BindView(R.id.weiboLogin)
    TextView weiboLogin;

    /**
     * Tracks whether the password field currently shows plain text; the eye icon's selected state
     * mirrors it.
     */
    private boolean passwordVisible = false;
    /**
     * True when the launching intent's action equals the configured AUTH_PERMISSION_PREFIX value
     * followed by ".ACTION.NoAuth.login".
     */
    private boolean fromAuthIntent;

    private static void saveAccessToken(TokenResponse tokenResponse) {
        // A token "abc" is stored as "Bearer abc"; this runs in doOnNext, so the session holds the
        // token before onSuccess starts the user profile request.
        SessionManager.getInstance().setToken("Bearer " + tokenResponse.getAccess_token());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);
        title = "登录";
        fromAuthIntent = TextUtils.equals(getIntent().getAction(), ConfigUtil.getValue(BaseApplication.appContext, "AUTH_PERMISSION_PREFIX") + ".ACTION.NoAuth.login");
        // A session left over from before is cleared so the user signs in from a logged-out state.
        if (fromAuthIntent) {
            SessionManager.getInstance().logout();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish and only for the no-auth launch, so
        // other launches keep the default transition.
        if (fromAuthIntent) {
            overridePendingTransition(0, R.anim.base_slide_bottom_out);
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewData() {
        // Prefills the account with the phone saved after the last successful login, or an empty
        // string if none is stored.
        account.setText(PreferenceUtil.get(BaseApplication.appContext, "phone", ""));
    }

    @Override
    protected Class getLeftActivityClass() {
        return null;
    }

    @Override
    protected Class getRightActivityClass() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromAuthIntent) {
            overridePendingTransition(0, R.anim.base_slide_bottom_out);
        }
    }

    @OnClick(R.id.imgSeeIcon)
    public void onClick() {
        if (!passwordVisible) {
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The flag is flipped after choosing the transformation, so the first tap shows the
        // password and the next one hides it again.
        passwordVisible = !passwordVisible;
        imgSeeIcon.setSelected(passwordVisible);
        // Changing the transformation method can move the cursor, so it is placed back at the end
        // of the text.
        pwd.setSelection(pwd.getText().length());
    }

    @OnClick({R.id.register, R.id.wx_login, R.id.forget, R.id.back, R.id.login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                openActivity(RegistertActivity.class);
                break;
            case R.id.wx_login:
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                showProgress("请稍候",false,null);
                IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "wx", false);
                wxapi.registerApp("YOUR_WECHAT_APP_ID");


                SendAuth.Req req = new SendAuth.Req();
                //授权读取用户信息
                req.scope = "snsapi_userinfo";
                //自定义信息
                req.state = "wechat_sdk_demo_test";
                //向微信发送请求
               if(!wxapi.sendReq(req)){
                   hideLoading();
                   ToastUtil.show("登录失败");
               }

                break;

            case R.id.forget:
                openActivity(ForgetPassWordActivity.class);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.login:
                // Checks run in order and stop at the first failure: empty account, account
                // shorter than 4 characters after trimming, empty password, then password shorter
                // than 4; for example "abc" fails, while " abcd " trims to 4 characters and
                // passes.
                if (EditTextUtil.isEmpty(account, "请输入用户名")) {
                    return;
                } else if (account.getText().toString().trim().length() < 4) {
                    EditTextUtil.showError(account, "请输入正确的用户名");

                    return;
                } else if (EditTextUtil.isEmpty(pwd, "请输入密码")) {
                    return;
                } else if (pwd.getText().toString().trim().length() < 4) {
                    EditTextUtil.showError(pwd, "请输入正确的密码");
                    return;
                } else {
                    // Hides the keyboard through the account field first and falls back to the
                    // password field when that call returns false.
                    if (!KeyboardUtil.hideSoftInput(account)) {
                        KeyboardUtil.hideSoftInput(pwd);
                    }
                    String userName = EditTextUtil.getText(account);
                    String password = EditTextUtil.getText(pwd);


                    showProgress("请稍候",false,null);

                    SessionManager.getInstance().login(new AuthInfo(userName, password, true, true))
                            .map(new ResponseTransformer<TokenResponse>())
                            .compose(RetryTransforms.retryOnSocketTimeout(this))
                            .doOnNext(LoginActivity::saveAccessToken)
                            .subscribe(new ErrorHandlingSubscriber<TokenResponse>() {
                                @Override
                                public void onSuccess(TokenResponse tokenResponse) {
                                    // An expired password aborts the login: the token saved in
                                    // doOnNext is discarded by logout, and the dialog's confirm
                                    // button opens password recovery with intent_from set to
                                    // "guoqi".
                                    if(tokenResponse.isUpdate_password_time()){
                                        hideLoading();
                                        SessionManager.getInstance().logout();
                                        AlertDialogs.show(LoginActivity.this,
                                                "提示",
                                                "您的密码已过期，请前往修改密码。",
                                                "确认",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        startActivity(new Intent(LoginActivity.this, ForgetPassWordActivity.class)
                                                                .putExtra("intent_from", "guoqi"));
                                                    }
                                                }, "取消", null
                                        );
                                    }else {
                                        Logger.log("获取token成功---》");
                                        ApiClient.create(UserApi.class)
                                                .getAppUser()
                                                .map(new ResponseTransformer<User>())
                                                .compose(RetryTransforms.retryOnSocketTimeout(LoginActivity.this))
                                                .subscribe(new ErrorHandlingSubscriber<User>(false) {
                                                    @Override
                                                    public void onSuccess(User user) {
                                                        showToast("登录成功！");
                                                        // The phone is kept for prefill on the next visit
                                                        // while the stored password is reset to an empty
                                                        // string.
                                                        PreferenceUtil.put(BaseApplication.appContext, "phone", userName);
                                                        PreferenceUtil.put(BaseApplication.appContext, "pwd", "");
                                                        SessionManager.getInstance().setUser(user);
                                                        // setUser runs first, before this reads the user's
                                                        // token for the "nativeToken" cookie on the "WX"
                                                        // base URL.
                                                        CookieUtil.setCookie(ApiClient.getBaseUrl("WX"), "nativeToken", SessionManager.getInstance().getUserInfo().getToken());

                                                        // RESULT_OK tells the launching screen that a user
                                                        // is now signed in.
                                                        setResult(RESULT_OK);
                                                        finish();

                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t) {
                                                        // A failed profile request also logs out, so the
                                                        // token saved earlier is not left in the session
                                                        // without a user.
                                                        SessionManager.getInstance().logout();
                                                        hideLoading();
                                                    }

                                                    @Override
                                                    public void onError(Throwable t) {
                                                        SessionManager.getInstance().logout();
                                                        hideLoading();
                                                        showToast(t.getMessage());

                                                    }
                                                });
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    // Token request failures clear the session and hide the
                                    // progress; onError additionally shows the error message as a
                                    // toast.
                                    SessionManager.getInstance().logout();
                                    hideLoading();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    SessionManager.getInstance().logout();
                                    hideLoading();
                                    showToast(t.getMessage());

                                }
                            });

                }
                break;
        }
    }


}
