/*
 * Library-level refresh callback, kept separate from SwipeRefreshLayout's own listener type.
 */
package com.selbemex.library.rx.pagination.refreshlayout;

/**
 * 下拉刷新回调
 */
public interface OnRefreshAction {

    void onRefresh();
}
