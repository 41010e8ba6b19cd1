/*
 * Adapter that loads a list page by page through fetchPage and keeps its own page counter in step
 * with the server's answer. Pull-to-refresh, the load-more callback, the error view's click and
 * reloadWithParams all go through loadData, which bumps pageNo, fetches, then appends, replaces or
 * rolls back. Each request runs on the io scheduler, retries once on a socket timeout and ends
 * with the host's lifecycle; its subscriber restores the refresh layout, progress dialog and
 * loading view afterwards. setupRecyclerView wires these callbacks and creates the loading view.
 */
package com.selbemex.library.rx.pagination;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbemex.library.rx.R;
import com.selbemex.library.rx.pagination.refreshlayout.OnRefreshAction;
import com.selbemex.library.rx.pagination.refreshlayout.RefreshLayout;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.widget.LoadingView;

import java.util.List;

import rx.Observable;

/**
 * Note: 只需要实现fetchPage方法，然后调用setupRecyclerView进行初始化<br>
 */
public abstract class PaginationAdapter<Event, T, P, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final LifecycleContext<Event> lifecycleProvider;
    private final Context context;

    private final RefreshLayout refreshLayout;
    /**
     * Last page number confirmed by the server, 0 before the first load; loadData increments it
     * before each request.
     */
    private int pageNo = 0;
    /**
     * Fixed at 10 items per request.
     */
    private int pageSize = 10;
    /**
     * Last params given to reloadWithParams, reused by refresh and load-more; null until then.
     */
    private P params;

    private boolean hasLoadingView = true;
    private LoadingView loadingView;

    /**
     * pageNo starts at 1; the returned Pagination's page number and page count decide whether rows
     * are appended or replaced and when load-more stops.
     */
    public abstract Observable<Pagination<T>> fetchPage(int pageNo, int pageSize, P params);

    public PaginationAdapter(
            int layoutResId,
            LifecycleContext<Event> lifecycleProvider,
            RefreshLayout refreshLayout) {
        this(layoutResId,lifecycleProvider,refreshLayout,true);
    }

    public PaginationAdapter(
            int layoutResId,
            LifecycleContext<Event> lifecycleProvider,
            RefreshLayout refreshLayout,
            boolean hasLoadingView) {
        // No initial data; rows arrive through setNewData after the first successful fetch.
        super(layoutResId, null);
        this.hasLoadingView = hasLoadingView;
        this.lifecycleProvider = lifecycleProvider;
        this.context = lifecycleProvider.getContext();
        this.refreshLayout = refreshLayout;
        if (refreshLayout instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) refreshLayout).setColorSchemeResources(android.R.color.holo_orange_light,
                    android.R.color.holo_blue_light, android.R.color.holo_green_light);
        }
    }

    /**
     * isRefresh: 下拉刷新；isLoadMore: 加载更多；
     * 两者都为 false 时从第一页重新加载并显示等待提示
     */
    private void loadData(final boolean isRefresh, final boolean isLoadMore) {
        // The loading view is the adapter's empty view, so it is hidden during a request and shown
        // again in onFinally.
        if (hasLoadingView && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (isRefresh) {
            pageNo = 0;
        }

        // Neither flag means a full reload: restart at page 1 and block with a progress dialog,
        // which onFinally hides.
        if (!(isRefresh || isLoadMore)) {
            pageNo = 0;
            lifecycleProvider.showProgress(context.getString(R.string.msg_wait));
        }
        // Pull-to-refresh is disabled while more rows load so both cannot run at once; onFinally
        // re-enables it.
        if (isLoadMore && refreshLayout != null) {
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
        }
        // Example: after page 2 has loaded pageNo is 2, so load-more requests 3, while refresh or
        // a full reload resets it and requests 1.
        fetchPage(++pageNo, pageSize, params)
                .compose(RetryTransforms.retryOnSocketTimeout(lifecycleProvider))
                .subscribe(new ErrorHandlingSubscriber<Pagination<T>>() {
                    @Override
                    protected void onFinally() {
                        if (refreshLayout != null) {
                            refreshLayout.setEnabled(true);
                            refreshLayout.setRefreshing(false);
                        }
                        if (!(isRefresh || isLoadMore)) {
                            lifecycleProvider.hideProgress();
                        }
                        if (hasLoadingView && loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(Pagination<T> pagination) {
                        List<T> list = pagination.getDataList();
                        // The server's page number replaces the local counter.
                        pageNo = pagination.getPageNo();
                        // Pages past the first are appended; page 1 replaces all rows.
                        if (pageNo > 1) {
                            PaginationAdapter.this.addData(list);
                            PaginationAdapter.this.loadMoreComplete();
                        } else {
                            // A null or empty first page puts the loading view into the empty state.
                            if (hasLoadingView && loadingView != null && (list == null || list.isEmpty())) {
                                loadingView.setState(LoadingView.STATE_EMPTY);
                            }
                            PaginationAdapter.this.setNewData(list);
                        }
                        // E.g. pageNo 3 with pageCount 3 ends load-more; an empty result with
                        // pageCount 0 ends it at page 1.
                        if (pageNo >= pagination.getPageCount()) {
                            PaginationAdapter.this.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (pageNo > 1) {
                            PaginationAdapter.this.loadMoreFail();
                            // Undoes the increment so the next load-more asks for the same page,
                            // e.g. page 3 failing leaves pageNo at 2.
                            pageNo--;
                        } else {
                            // A failed first page resets pageNo to 0, and the loading view shows
                            // the error state, whose click listener reloads from page 1.
                            PaginationAdapter.this.setNewData(null);
                            pageNo = 0;
                            if (hasLoadingView && loadingView != null) {
                                loadingView.setState(LoadingView.STATE_ERROR);
                            }
                        }
                    }
                });
    }

    /**
     * 使用布局管理器设置Recyclerview
     */
    public PaginationAdapter<Event, T, P, K> setupRecyclerView(RecyclerView recyclerView,
            RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        if (refreshLayout != null) {
            // Refresh keeps the current rows until page 1 arrives and shows no progress dialog.
            refreshLayout.setOnRefreshAction(new OnRefreshAction() {
                @Override
                public void onRefresh() {
                    loadData(true, false);
                }
            });
        }
        // Fires when the list scrolls to its end.
        setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false, true);
            }
        });
        recyclerView.setAdapter(this);
        // Created only here, so loads before setup skip every loading-view step through the null
        // checks.
        if (hasLoadingView) {
            loadingView = LoadingView.create(context);
            setEmptyView(loadingView);
            loadingView.setOnErrorClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(false, false);
                }
            });
        }
        return this;
    }

    /**
     * Params stay for later refresh and load-more calls.
     */
    public void reloadWithParams(P params) {
        this.params = params;
        loadData(false, false);
    }


}
