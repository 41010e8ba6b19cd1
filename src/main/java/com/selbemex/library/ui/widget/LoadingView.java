/*
 * TextView used as a full-size placeholder for lists. setState picks the error text or the empty
 * text, and a click reaches the retry listener only in the error state. create() sizes it to
 * MATCH_PARENT.
 */
package com.selbemex.library.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbemex.library.rx.R;

/**
 * 列表的空数据/加载失败提示。状态 0：加载失败，点击重试；状态 1：暂无数据
 */
public class LoadingView extends TextView {

    public static final int STATE_ERROR = 0;
    public static final int STATE_EMPTY = 1;

    private int state = STATE_EMPTY;
    private View.OnClickListener onErrorClickListener;

    public static LoadingView create(Context context) {
        LoadingView view = new LoadingView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 32 dp converted to pixels and truncated: a density of 1.5 gives 48, and a density of
        // 2.75 gives 88.
        int padding = (int) (32 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setState(STATE_EMPTY);
        // This click listener is fixed; callers set the retry action through
        // setOnErrorClickListener rather than replacing it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error state retries.
                if (state == STATE_ERROR && onErrorClickListener != null) {
                    onErrorClickListener.onClick(v);
                }
            }
        });
    }

    public void setState(int state) {
        this.state = state;
        // Any value other than STATE_ERROR shows the empty text, but the value is stored as given.
        setText(state == STATE_ERROR ? R.string.loading_view_error : R.string.loading_view_empty);
    }

    public void setOnErrorClickListener(View.OnClickListener listener) {
        this.onErrorClickListener = listener;
    }
}
