/*
 * About screen: after binding the layout it sets the screen title and writes the app's version
 * name into the version label, for example "当前版本: 1.2.0".
 */
package com.dallerio.woyaoyundong.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbemex.library.util.AppVersionUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;

/**
 * 关于我们：应用名称和当前版本
 */
public class AboutWeActivity extends BaseActivity {
    @BindView(R.id.about_version)
    TextView aboutVersion;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_we);
        // Bind has to come after setContentView so aboutVersion resolves to a view in the inflated
        // layout.
        ButterKnife.bind(this);
        title = "关于我们";
        aboutVersion.setText("当前版本: " + AppVersionUtil.getVersionName());
    }
}
