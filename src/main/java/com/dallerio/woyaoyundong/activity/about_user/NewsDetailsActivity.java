/*
 * Shows the title and body of a plain-text message, taken from the title and content extras of the
 * starting intent; the back button closes it.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;

/**
 * 消息详情
 */
public class NewsDetailsActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    String title;
    String content;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_details);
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
        Intent intent = getIntent();
        // The extras are read once. A missing extra gives null, which TextView shows as empty
        // text.
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        tvTitle.setText(title);
        tvContent.setText(content);
    }

    @Override
    protected Class getTargetClass() {
        return null;
    }

    @Override
    protected Class getFallbackClass() {
        return null;
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
