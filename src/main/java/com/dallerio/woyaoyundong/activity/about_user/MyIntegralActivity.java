/*
 * Shows the user's point figures: the balance, the order, sign-in and time categories earned, and
 * the total used. The same getIntegral request runs from two places. The initData copy shows a
 * loading dialog and a failure toast, and the onResume copy fills the same views without either,
 * so the figures refresh whenever the screen comes back to the foreground. The latest parsed
 * AllIntegralBean is kept so the sign-in row can hand it to QianDaoInteralActivity through a
 * sticky EventBus post. The other rows and buttons only open their screens.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.util.JsonUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.integral.AllIntegralBean;
import com.dallerio.woyaoyundong.remote.api.CommentApi;

import java.text.ParseException;

import lit.android.net.HttpRunnable_PopLoadingDialog;
import lit.java.net.HttpRunnable2;

import org.greenrobot.eventbus.EventBus;

public class MyIntegralActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.toRightUnLogin)
    ImageView ivToRightUnLogin;
    @BindView(R.id.number_integral)
    TextView numberIntegral;
    @BindView(R.id.toRightLogin)
    ImageView ivToRightLogin;
    @BindView(R.id.exchange)
    TextView exchange;
    @BindView(R.id.exchangeRecord)
    RelativeLayout exchangeRecord;
    @BindView(R.id.tv_integral_say)
    TextView tvIntegralSay;
    @BindView(R.id.iv_question)
    ImageView ivQuestion;
    @BindView(R.id.tv_integral_umbers)
    TextView tvIntegralUmbers;
    @BindView(R.id.iv_toRight)
    ImageView ivToRight;
    @BindView(R.id.rl_singn_interal)
    RelativeLayout rlSingnInteral;
    @BindView(R.id.tv_integral_umber)
    TextView tvIntegralUmber;
    @BindView(R.id.iv_totalused)
    ImageView ivTotalused;
    @BindView(R.id.rl_order_interal)
    RelativeLayout rlOrderInteral;
    @BindView(R.id.tv_play_integral_number)
    TextView tvPlayIntegralNumber;
    @BindView(R.id.rl_play_interal)
    RelativeLayout rlPlayInteral;
    @BindView(R.id.tv_total_used)
    TextView tvTotalused;
    @BindView(R.id.title)
    TextView title;
    /**
     * Replaced by each successful load from either request and null before the first one; it is
     * read only when the sign-in row is tapped.
     */
    private AllIntegralBean integralBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_integral);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initAdapters() {

    }

    @Override
    protected void initData() {
        CommentApi.getIntegral(this, new HttpRunnable_PopLoadingDialog(this, "数据加载中...") {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showToast("数据获取失败");
            }

            @Override
            public void onSuccess(Object result) throws ParseException {
                super.onSuccess(result);
                integralBean = JsonUtil.fromJson(result.toString(), AllIntegralBean.class);
                // Earned categories are prefixed with + and the used total with -, so a used total
                // of 30 shows as -30. The balance is shown unsigned.
                numberIntegral.setText("" + integralBean.getTotaltegral());
                tvIntegralUmber.setText("+" + integralBean.getOrder_integral());
                tvIntegralUmbers.setText("+" + integralBean.getSign_integral());
                tvPlayIntegralNumber.setText("+" + integralBean.getTime_integral());
                tvTotalused.setText("-" + integralBean.getTotalused());
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected Class getTargetClass() {
        return null;
    }

    @Override
    protected Class getFallbackClass() {
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so point changes made in screens opened from here
        // show up when the user comes back.
        loadIntegralData();
    }

    @OnClick({R.id.back, R.id.exchangeRecord, R.id.rl_singn_interal, R.id.rl_order_interal, R.id.rl_play_interal
            , R.id.exchange, R.id.tv_integral_say, R.id.iv_question})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.exchange:
                openActivity(InteralMailActivity.class);
                break;
            case R.id.exchangeRecord:
                openActivity(ExchangeRecordActivity.class);
                break;
            case R.id.rl_singn_interal:
                // Posted sticky so QianDaoInteralActivity can still receive it after it starts,
                // once a load has succeeded.
                if (integralBean != null) EventBus.getDefault().postSticky(integralBean);
                openActivity(QianDaoInteralActivity.class);

                break;
            case R.id.rl_order_interal:
                openActivity(OrderInteralActivity.class);
                break;
            case R.id.rl_play_interal:
                openActivity(CardInteralActivity.class);
                break;
            // The label and the question icon share one destination.
            case R.id.tv_integral_say:
            case R.id.iv_question:
                openActivity(InteralExplanActivity.class);
                break;
        }
    }

    private void loadIntegralData() {
        // Unlike initData, no loading dialog is passed and the failure override adds nothing to
        // the base handling, so the previous figures stay on screen.
        CommentApi.getIntegral(this, new HttpRunnable2() {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSuccess(Object result) throws ParseException {
                super.onSuccess(result);
                // Fills the same five views as initData, and the bean stored here is the one the
                // sign-in row posts.
                integralBean = JsonUtil.fromJson(result.toString(), AllIntegralBean.class);
                numberIntegral.setText("" + integralBean.getTotaltegral());
                tvIntegralUmbers.setText("+" + integralBean.getSign_integral());
                tvIntegralUmber.setText("+" + integralBean.getOrder_integral());
                tvPlayIntegralNumber.setText("+" + integralBean.getTime_integral());
                tvTotalused.setText("-" + integralBean.getTotalused());
            }
        });
    }
}
