/*
 * Abstract RecyclerView adapter that inflates the subclass's layout, wraps it through
 * createHolderFromView, and on each bind installs a row click listener before delegating to
 * onBindItem. Row clicks are throttled: with clickInterval 1000, a click at 5000 ms is passed on,
 * one at 5800 ms is dropped, and one at 6001 ms is passed on. lastClickTime is one field for the
 * whole adapter, so a quick tap on a different row is dropped as well.
 */
package com.dallerio.woyaoyundong.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallerio.woyaoyundong.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<ItemDataType> extends RecyclerView.Adapter {

    public String tag = "BaseAdapter";

    public BaseActivity context;

    OnItemClickListener itemClickListener;

    protected List<ItemDataType> items = new ArrayList<>();

    private long lastClickTime = 0;

    protected int clickInterval = 1000;

    protected int layoutId;

    public BaseRecyclerAdapter(List<ItemDataType> items, BaseActivity context) {
        this.context = context;
        this.items = items;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public abstract int getLayoutId();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        layoutId = getLayoutId();
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout parameters.
        View v = LayoutInflater.from(context).inflate(
                layoutId, parent, false);

        return createHolderFromView(v);
    }

    public void bindHolder(BaseViewHolder holder, final int position) {

        // A fresh listener is set on each bind, capturing that bind's position.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null) {
                    long current_time = System.currentTimeMillis();
                    // Strictly greater: a click exactly clickInterval ms later is still dropped.
                    if (current_time - lastClickTime > BaseRecyclerAdapter.this.clickInterval) {
                        lastClickTime = current_time;
                        itemClickListener.onItemClick(v, position);
                    }
                }

            }
        });

        onBindItem(holder, position, items);


    }

    public abstract void onBindItem(BaseViewHolder holder, int position, List<ItemDataType> items);

    public abstract BaseViewHolder createHolderFromView(View v);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders made by
        // createHolderFromView.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
