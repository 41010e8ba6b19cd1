// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) written for this project: item click listener.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child == null) {
                        return false;
                    }
                    RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
                    int type = holder.getItemViewType();
                    // This stub skips only empty and loading rows and passes the raw layout
                    // position, whereas the library's click listener also skips header and footer
                    // rows and subtracts the header count from the position.
                    if (type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
                        return false;
                    }
                    onSimpleItemClick((BaseQuickAdapter) rv.getAdapter(), child, holder.getLayoutPosition());
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
