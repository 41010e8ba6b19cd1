/*
 * Holds the prescription url and loads it into a WebView once both the url and the view exist,
 * whichever comes first.
 */
package com.dallerio.woyaoyundong.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallerio.woyaoyundong.R;

/**
 * Exercise-prescription page of the fitness report: the prescription's web page.
 */
public class ChufangFragment extends lit.android.base.BaseFragment {
    @BindView(R.id.webview)
    WebView webView;

    private String url;

    @Override
    protected View createView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chufang, null);
        ButterKnife.bind(this, view);
        // A plain WebViewClient keeps page links inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        return view;
    }

    @Override
    protected void initData() {
        // Loads a url that was set before the views were created; nothing happens while it is null
        // or empty.
        show();
    }

    /**
     * The url is kept, so a report that arrives before the page's views still shows.
     */
    public void loadPrescription(String url) {
        this.url = url;
        if (webView != null) {
            show();
        }
    }

    private void show() {
        // A null or empty url leaves the page as it is.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
