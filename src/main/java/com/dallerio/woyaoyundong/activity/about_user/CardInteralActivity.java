/*
 * Points screen. It fetches the points data through CommentApi with a loading dialog, parses the
 * JSON result into AllIntegralBean and shows its time-based points with a leading plus sign. On
 * failure it toasts 数据获取失败, and back closes the screen.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.view.View;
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

/**
 * The points earned by playing time, from the points overview.
 */
public class CardInteralActivity extends BaseActivity {
    @BindView(R.id.tv_integral)
    TextView tvIntegral;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_interal);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        CommentApi.getIntegral(this, new HttpRunnable_PopLoadingDialog(this, "数据加载中...") {
            @Override
            public void onFail(Exception e) {
                // The super calls keep the HttpRunnable_PopLoadingDialog handling in place before
                // this screen adds its own.
                super.onFail(e);
                showToast("数据获取失败");
            }

            @Override
            public void onSuccess(Object result) throws ParseException {
                super.onSuccess(result);
                // The result's text form is parsed as JSON; for example a time_integral of 30 is
                // shown as "+30".
                tvIntegral.setText("+" + JsonUtil.fromJson(result.toString(), AllIntegralBean.class).getTime_integral());
            }
        });
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        finish();
    }
}
