/*
 * Fixed explanation screen with no data; its only behaviour is the back button, which closes it.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;

/**
 * How points are earned and spent (a fixed text).
 */
public class InteralExplanActivity extends BaseActivity {

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_interal_explan);
        // Binding is needed so the @OnClick back handler is wired to the layout's back view.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        finish();
    }
}
