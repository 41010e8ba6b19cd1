/*
 * A ViewHolder that registers itself as the click and long-click listener of its item view. It
 * forwards each event, with the holder's current adapter position, to the listeners the adapter
 * passed in, and either listener may be null.
 */
package com.dallerio.woyaoyundong.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallerio.woyaoyundong.adapter.base.ListRecyclerAdapter;

/**
 * ViewHolder，支持点击事件
 */

public class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ListRecyclerAdapter.ItemClickListener clickListener;
    public ListRecyclerAdapter.ItemLongClickListener longClickListener;

    public ClickViewHolder(View itemView, ListRecyclerAdapter.ItemClickListener clickListener, ListRecyclerAdapter.ItemLongClickListener longClickListener) {
        super(itemView);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns the negative NO_POSITION while the item is being removed or
        // awaiting layout, so such clicks are dropped.
        if (clickListener != null && getAdapterPosition() >= 0)
            clickListener.onItemClick(v, getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null && getAdapterPosition() >= 0)
            longClickListener.onItemLongClick(v, getAdapterPosition());
        // Consumes the long press even when nothing was forwarded.
        return true;
    }
}
