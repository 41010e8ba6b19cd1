/*
 * setEnabled and setRefreshing match SwipeRefreshLayout's signatures, so a subclass of it gets
 * them by inheritance.
 */
package com.selbemex.library.rx.pagination.refreshlayout;

/**
 * PaginationAdapter 使用的下拉刷新控件
 */
public interface RefreshLayout {

    void setEnabled(boolean enabled);

    void setRefreshing(boolean refreshing);

    void setOnRefreshAction(OnRefreshAction action);
}
