/*
 * Tops up the logged-in user's balance with a recharge card secret. onInit shows the current
 * balance from the session user, formats the secret input as four groups of four characters, and
 * shows the first amount option. The recharge button sends the secret without separators, together
 * with channel "6". On success the returned amount is added to the session's cached balance, and
 * showBalance redraws it. Errors are passed to the base subscriber and also shown as a toast.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.ToastUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.entity.RechargeEntity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.v3.model.PaymentType;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.text.XEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRechargeActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    private User user;
    /**
     * Set to the first amount option, 50, and displayed in balanceAddNumber. The recharge request
     * does not include it.
     */
    private int selectedAmount;
    @BindView(R.id.balance_method)
    RadioGroup balanceMethod;
    @BindView(R.id.add_pwd)
    RadioButton addPwd;
    @BindView(R.id.add_online)
    RadioButton addOnline;

    @BindView(R.id.tv_add_balence)
    TextView tvAddBalence;//充值按钮
    @BindView(R.id.balance_add_number)
    TextView balanceAddNumber;//充值数量
    @BindView(R.id.login_user_edit)
    XEditText loginUserEdit;//密码输入框
    @BindView(R.id.rl_zhifubao)
    RelativeLayout rlZhifubao;
    @BindView(R.id.iv_weixin_gou)
    ImageView ivWeixinGou;//微信支付
    @BindView(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @BindView(R.id.iv_zhifubao_gou)
    ImageView ivZhifubaoGou;//支付宝支付
    @BindView(R.id.tv_teach_person_public_name)
    TextView tvTeachPersonPublicName;
    @BindView(R.id.rl_user_public)
    RelativeLayout rlUserPublic;
    @BindView(R.id.ll_balence_pwd)
    LinearLayout llBalencePwd;//密码充值
    @BindView(R.id.ll_balence_online)
    LinearLayout llBalenceOnline;//在线充值
    @BindView(R.id.iv_wx_icon)
    ImageView ivWxIcon;
    @BindView(R.id.iv_toright)
    ImageView ivToright;
    @BindView(R.id.tv_balence_add)
    TextView tvBalenceAdd;
    @BindView(R.id.tv_balance)
    TextView tvBalance;

    private String[] amountOptions; // 可充值金额
    private boolean rechargeEnabled = true;
    private boolean pendingRecharge = true;

    private PaymentType paymentType = PaymentType.PAYMENT_INVALID;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_recharge);
        ButterKnife.bind(this);
        // finish() does not leave onInit, so the setup below still runs for a logged-out session.
        if (!SessionManager.getInstance().isLoggedIn()) {
            finish();
        }

        // 充值金额选择
        amountOptions = new String[]{"50", "100", "150", "200", "300", "500", "1000", "2000"};

        // 充值密码控制格式
        loginUserEdit.setPattern(new int[]{4, 4, 4, 4});
        // 用户信息
        user = SessionManager.getInstance().getUserInfo().getUser();// 用户信息
        // Shows the cached session balance without asking the server.
        showBalance(user);

        // 默认选中第一个
        selectedAmount = Integer.parseInt(amountOptions[0]);
        balanceAddNumber.setText(selectedAmount + "");
    }

    /**
     * The balance is kept in cents and shown with two decimals when positive. For example, 12345
     * is shown as "123.45". A zero or negative balance, or a null user, is shown as "0". A
     * non-null user also replaces the cached user field.
     */
    public void showBalance(User user) {
        if (user != null) {
            this.user = user;
            if (user.getAccount().getBalance() > 0) {
                tvBalance.setText(String.format("%.2f", user.getAccount().getBalance() / 100.0));
            } else {
                tvBalance.setText(String.valueOf(0));
            }
        } else {
            tvBalance.setText(String.valueOf(0));
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected Class getServiceClass() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return null;
    }

    @OnClick({R.id.back, R.id.tv_add_balence})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.back://返回界面
                finish();
                break;
            case R.id.tv_add_balence://卡密充值
                // The empty check uses the raw text, but the request sends getNonSeparatorText,
                // the same input without its group separators.
                if (TextUtils.isEmpty(loginUserEdit.getText().toString().trim())) {
                    ToastUtil.show("请输入卡密");
                    return;
                }
                // put fails only with a JSONException, which is printed. The request is still sent
                // with whatever keys were added.
                JSONObject json = new JSONObject();
                try {
                    json.put("password", loginUserEdit.getNonSeparatorText());//卡密
                    json.put("channel", "6");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApiClient.create(TenantApi.class).recharge(json).map(new ResponseTransformer())
                        .compose(RetryTransforms.retryOnSocketTimeout(this)).subscribe(new ErrorHandlingSubscriber<RechargeEntity>() {
                    @Override
                    public void onSuccess(RechargeEntity rechargeEntity) {
                        ToastUtil.show("充值成功");
                        // Adds the returned amount to the cached session balance in the same
                        // units. The new balance is shown without another server query.
                        SessionManager.getInstance().getUserInfo().getUser().getAccount().setBalance(SessionManager.getInstance().getUserInfo().getUser().getAccount().getBalance() + rechargeEntity.getAmount());
                        showBalance(SessionManager.getInstance().getUserInfo().getUser());

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base handling, the error message is also shown as a toast.
                        showToast(e.getMessage());
                    }
                });
                break;
        }
    }
}
