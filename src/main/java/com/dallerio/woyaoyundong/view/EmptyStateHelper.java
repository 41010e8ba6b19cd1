/*
 * Links a ListView to a placeholder view. bind sets the placeholder's text, routes taps to the
 * retry listener and registers an observer on the adapter. setIsFirst switches whether the list
 * uses the placeholder as its empty view. When it does, ListView shows the placeholder only while
 * the adapter has no rows.
 */
package com.dallerio.woyaoyundong.view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;

/**
 * Shows a placeholder instead of a list that has no rows; a tap on the placeholder asks for a retry.
 */
public class EmptyStateHelper {

    private final Activity activity;
    private ListView list;
    private View emptyView;
    /**
     * Read at click time, so it may be set before or after bind. If it is null, taps do nothing.
     */
    private OnRetryListener retryListener;

    public EmptyStateHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list's adapter must be set before.
     */
    public void bind(ListView list, View emptyView, int contentTextId) {
        this.list = list;
        this.emptyView = emptyView;
        ((TextView) emptyView.findViewById(contentTextId)).setText(activity.getString(R.string.empty_retry));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(v);
                }
            }
        });
        // Every data change puts the placeholder back. This ends a setIsFirst(true) phase as soon
        // as the adapter reports new data, even if that data is empty.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                setIsFirst(false);
            }
        });
        // Starts with the placeholder active.
        setIsFirst(false);
    }

    public void setDataChangeAginListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * true while a load starts over from an empty list: the list itself shows (it can still be
     * pulled to refresh) until rows arrive.
     */
    public void setIsFirst(boolean isFirst) {
        // bind must have run first, or list and emptyView are null here.
        if (isFirst) {
            list.setEmptyView(null);
            // Removing the empty view from the list does not hide it, so it is hidden here.
            emptyView.setVisibility(View.GONE);
        } else {
            // From here on, ListView itself shows or hides the placeholder depending on whether
            // the adapter is empty.
            list.setEmptyView(emptyView);
        }
    }

    public interface OnRetryListener {
        void onRetry(View v);
    }
}
