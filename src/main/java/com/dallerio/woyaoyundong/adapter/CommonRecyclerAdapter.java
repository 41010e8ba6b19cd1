/*
 * A generic RecyclerView adapter that inflates one layout for every row and hands each item to the
 * subclass's onBindItem. Binding stores the row's position as the row view's tag. The adapter is
 * the click listener of every row and reads that tag to report the position to the
 * OnItemClickListener.
 */
package com.dallerio.woyaoyundong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener {
    public OnItemClickListener listener;
    private Context context;
    private List<T> items;
    private int layoutId;

    /**
     * The constructor is package-private, so subclasses must live in this package.
     */
    CommonRecyclerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public CommonViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setOnClickListener(this);
        return new CommonViewHolder(view);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommonViewHolder) holder, position);
    }

    public void bindHolder(CommonViewHolder holder, int position) {
        // The tag is reset on each bind because recycled views come back for other positions;
        // onClick casts it back to int.
        holder.itemView.setTag(position);
        onBindItem(holder, items.get(position), position);
    }

    protected abstract void onBindItem(CommonViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no listener is set.
        if (listener != null) {
            listener.onItemClick(this, view, (int) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

}
