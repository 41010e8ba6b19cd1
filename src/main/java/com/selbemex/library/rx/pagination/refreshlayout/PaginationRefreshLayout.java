/*
 * Adapts SwipeRefreshLayout to RefreshLayout. setEnabled and setRefreshing come from the parent
 * class, so only the callback needs wrapping.
 */
package com.selbemex.library.rx.pagination.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout 实现的 RefreshLayout
 */
public class PaginationRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public PaginationRefreshLayout(Context context) {
        super(context);
    }

    public PaginationRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshAction(final OnRefreshAction action) {
        // Replaces any earlier listener. action must be non-null, because it is called on every
        // swipe.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                action.onRefresh();
            }
        });
    }
}
