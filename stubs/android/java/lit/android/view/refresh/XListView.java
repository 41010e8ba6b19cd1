// Stand-in for XListView of the in-house "lit" library, written for this project: a ListView with pull-to-refresh and load-more.
package lit.android.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean pullRefresh, pullLoad, autoLoad, refreshing, loading;
    private int footHeight;
    private float lastY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        footHeight = (int) (50 * density);
        header = row(context);
        footer = row(context);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    private static TextView row(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    private static void setHeight(TextView view, int height) {
        view.getLayoutParams().height = Math.max(0, height);
        view.requestLayout();
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        footer.setText(enable ? "查看更多" : "");
        setHeight(footer, enable ? footHeight : 0);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoad = enable;
    }

    /** Height of the load-more footer, in dp. */
    public void setFootMaxHeight(int dp) {
        footHeight = (int) (dp * getResources().getDisplayMetrics().density);
        setHeight(footer, pullLoad ? footHeight : 0);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeight(header, 0);
    }

    public void stopLoadMore() {
        loading = false;
        if (pullLoad) {
            footer.setText("查看更多");
        }
    }

    private void startLoadMore() {
        if (!pullLoad || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = header.getLayoutParams().height;
                if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeight(header, height + (int) (dy / 1.8f));
                    header.setText(height > refreshHeight ? "松开刷新数据" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullRefresh && !refreshing && header.getLayoutParams().height > refreshHeight) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    setHeight(header, refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeight(header, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-load when a scroll comes to rest on the footer of a list that holds items.
        if (scrollState == SCROLL_STATE_IDLE && autoLoad && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
