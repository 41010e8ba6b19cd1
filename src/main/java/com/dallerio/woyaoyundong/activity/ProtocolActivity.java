/*
 * Shows the page named by the "url" extra in a WebView, with a back button that closes the screen.
 */
package com.dallerio.woyaoyundong.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;

/**
 * Shows an agreement or policy page, the "url" extra, in a WebView.
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_protocol);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webview);
        // The address comes straight from the launching Intent; this screen adds no checks of its
        // own.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
