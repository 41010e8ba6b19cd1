/*
 * What a presenter may use of its screen: the activity, a context, and a loading indicator.
 */
package com.dallerio.woyaoyundong.base;

import android.app.Activity;
import android.content.Context;

/**
 * MVP 的 View，由 BaseActivity 实现
 */
public interface ActivityView {

    Activity getActivity();

    Context getComponentContext();

    void showLoading();

    void hideLoading();
}
