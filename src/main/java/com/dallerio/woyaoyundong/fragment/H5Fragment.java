/*
 * Reads an H5ViewType from its arguments, shows its title and loads its url with JavaScript on.
 * The back button walks back through the web history. At the first page it marks the arguments
 * bundle with the close action and posts it on EventBus.
 */
package com.dallerio.woyaoyundong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.vo.enums.H5ViewType;

import org.greenrobot.eventbus.EventBus;

/**
 * A web page with its title: the H5ViewType under "fragment_extra" in the arguments gives both.
 */
public class H5Fragment extends Fragment {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_h5, container, false);
        // The arguments must carry a non-null H5ViewType under fragment_extra; otherwise the next
        // line throws.
        H5ViewType viewType = (H5ViewType) getArguments().getSerializable("fragment_extra");
        ((TextView) view.findViewById(R.id.title)).setText(viewType.getTitle());
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back tries the web history first; only when none is left does it ask the host to
                // close.
                if (!handleBackPressed()) {
                    // H5Activity closes on its own arguments carrying the "close" action.
                    getArguments().putString("action", "close");
                    // The bundle posted is the fragment's own arguments object, so the action key
                    // stays in it afterwards.
                    EventBus.getDefault().post(getArguments());
                }
            }
        });
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(viewType.getUrl());
        return view;
    }

    /**
     * Goes back one page in the web history; false when there is none.
     */
    public boolean handleBackPressed() {
        // webView is null before onCreateView, so an early call returns false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
