/*
 * Exchange result. It reads the "success" flag and shows 兑换成功 or 兑换失败. On success it also shows
 * the "msg" field of the JSON string in the "data" extra. Back closes the screen.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a points exchange: "success", and on success the answer's message ("data").
 */
public class ExchangeResultActivity extends BaseActivity {
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_exchange_result);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // A missing flag counts as failure.
        boolean success = getIntent().getBooleanExtra("success", false);
        tvResult.setText(success ? "兑换成功" : "兑换失败");
        if (success) {
            try {
                // optString yields an empty string when "msg" is absent, so a missing message
                // shows a blank line rather than throwing.
                tvMessage.setText(new JSONObject(getIntent().getStringExtra("data")).optString("msg"));
            } catch (JSONException e) {
                // Text that isn't valid JSON also leaves the message blank.
                tvMessage.setText("");
            }
        }
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        finish();
    }
}
