/*
 * Drives every screen's setup from onCreate. It may tint the status bar, builds the presenter by
 * reflection and runs the layout hooks, then stops if the screen is already finishing; otherwise
 * it runs the setup hooks and applies title. onPostCreate repeats the finishing check before its
 * own hooks, and onDestroy clears the presenter and drops any EventBus registration. The presenter
 * exists before the first hook runs, so hooks may use it. The rest are small helpers for loading,
 * toasts, dialogs and list refresh.
 */
package com.dallerio.woyaoyundong.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dallerio.woyaoyundong.R;
import com.selbemex.library.rx.lifecycle.RxActivity;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import lit.android.view.refresh.XListView;

/**
 * 所有页面的基类。onCreate 按固定顺序调用下面的空方法，子类只重写用到的那些：
 * onPreInit → 设置布局（initView(Bundle) / initContentView / initLayout / onInit / onCreateContent）→
 * onPostInit → initViews → initAdapters → initData → loadData → initListener / initListeners /
 * initEvent / setListeners / setOnClickListeners / bindListeners → initViewData → refreshInfo →
 * afterInit。页面在自己的 onCreate 里 super 之后才 setContentView 的，在 onPostCreate 里调用
 * initView() → loadVenues → loadVipRules。
 * MVP 页面由 getPresenterClass/presenterClass 与 getViewClass/viewClass 指定 Presenter 和 View。
 */
public class BaseActivity<P extends Presenter, V extends ActivityView> extends RxActivity implements ActivityView {

    /**
     * Shown as the window title once the init hooks have run, when a screen sets it.
     */
    protected String title;

    /**
     * Null unless a presenter class and a view class are both given; only then does onDestroy call
     * clear.
     */
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int statusBarColor = getStatusBarColor();
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme colour
        // even when a colour is returned.
        if (statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusBarColor);
        }
        // Built before onPreInit so every hook can use presenter; a failure here ends onCreate
        // with an IllegalStateException.
        presenter = createPresenter();

        onPreInit();
        initView(savedInstanceState);
        initContentView(savedInstanceState);
        initLayout(savedInstanceState);
        onInit(savedInstanceState);
        onCreateContent(savedInstanceState);
        // A screen that finished itself while setting up (e.g. a missing extra) loads nothing.
        if (isFinishing()) {
            return;
        }
        onPostInit();
        initViews();
        initAdapters();
        initData();
        loadData();
        initListener();
        initListeners();
        initEvent();
        setListeners();
        setOnClickListeners();
        bindListeners();
        initViewData();
        refreshInfo();
        afterInit();
        // This runs last so that any hook may set title. A null or empty title leaves the window
        // title as it is.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Same rule as in onCreate, so a screen that finished during setup also skips these three
        // hooks.
        if (isFinishing()) {
            return;
        }
        // The no-argument initView is an overload separate from initView(Bundle), and it runs
        // after the whole onCreate chain.
        initView();
        loadVenues();
        loadVipRules();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.clear();
        }
        // Screens register themselves in their init hooks and never unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private P createPresenter() {
        // The getX methods win over the short-named ones, so a screen may override either pair,
        // e.g. only presenterClass and viewClass.
        Class<P> presenterCls = getPresenterClass() != null ? getPresenterClass() : presenterClass();
        Class<V> viewCls = getViewClass() != null ? getViewClass() : viewClass();
        // Without both classes there is no presenter, and nothing is created.
        if (presenterCls == null || viewCls == null) {
            return null;
        }
        try {
            // getConstructor finds only a public constructor whose single parameter is exactly
            // viewCls. This activity is passed as that argument, so the screen must implement
            // viewCls.
            return presenterCls.getConstructor(viewCls).newInstance(this);
        } catch (Exception e) {
            // Any reflective failure, such as a missing constructor or one that throws, is
            // rethrown with its cause attached.
            throw new IllegalStateException("cannot create " + presenterCls.getName(), e);
        }
    }

    // ---- hooks: empty by default ----

    protected void onPreInit() {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initContentView(Bundle savedInstanceState) {
    }

    protected void initLayout(Bundle savedInstanceState) {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void onPostInit() {
    }

    protected void initViews() {
    }

    protected void initAdapters() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void initEvent() {
    }

    protected void setListeners() {
    }

    protected void setOnClickListeners() {
    }

    protected void bindListeners() {
    }

    protected void initViewData() {
    }

    protected void refreshInfo() {
    }

    protected void afterInit() {
    }

    protected void initView() {
    }

    protected void loadVenues() {
    }

    protected void loadVipRules() {
    }

    /**
     * 0 leaves the theme's status bar colour.
     */
    public int getStatusBarColor() {
        return 0;
    }

    protected Class<P> getPresenterClass() {
        return null;
    }

    protected Class<V> getViewClass() {
        return null;
    }

    protected Class<P> presenterClass() {
        return null;
    }

    protected Class<V> viewClass() {
        return null;
    }

    protected Class getModelClass() {
        return null;
    }

    protected Class getLeftActivityClass() {
        return null;
    }

    protected Class getRightActivityClass() {
        return null;
    }

    protected Class getLeftClass() {
        return null;
    }

    protected Class getRightClass() {
        return null;
    }

    protected Class getTargetClass() {
        return null;
    }

    protected Class getBackTargetClass() {
        return null;
    }

    protected Class getFallbackClass() {
        return null;
    }

    protected Class getPrimaryClass() {
        return null;
    }

    protected Class getSecondaryClass() {
        return null;
    }

    protected Class getServiceClass() {
        return null;
    }

    protected Class getEntityClass() {
        return null;
    }

    protected Class getBackActivityClass() {
        return null;
    }

    protected Class getNextActivityClass() {
        return null;
    }

    // ---- helpers for screens ----

    @Override
    public void showLoading() {
        // showProgress and hideProgress are inherited; the progress text is the msg_wait string.
        showProgress(getString(R.string.msg_wait));
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public Activity getActivity() {
        // Both this and getComponentContext return the screen itself.
        return this;
    }

    @Override
    public Context getComponentContext() {
        return this;
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public void openActivity(Class<?> cls) {
        // Starts cls with no extras or flags.
        startActivity(new Intent(this, cls));
    }

    /**
     * Ends the list's pull-refresh and its load-more.
     */
    public void finishLoading(XListView list) {
        // Both are stopped, so whichever kind of load ran ends its indicator.
        list.stopRefresh();
        list.stopLoadMore();
    }

    public void showAlertDialog(String title, String message,
                                String okText, DialogInterface.OnClickListener okListener,
                                String cancelText, DialogInterface.OnClickListener cancelListener) {
        // Passes every argument on unchanged; null texts or listeners go through as they are.
        AlertDialogs.show(this, title, message, okText, okListener, cancelText, cancelListener);
    }

    /**
     * The app has no swipe-back layout, so there is nothing to switch.
     */
    public void setSwipeBackEnable(boolean enable) {
    }
}
