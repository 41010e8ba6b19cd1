/*
 * Generic RecyclerView adapter that keeps its own item list and an inflater for subclasses;
 * setItems replaces the list contents and refreshes the view, and getItemCount reports the list
 * size.
 */
package com.dallerio.woyaoyundong.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ListRecyclerAdapter<T> extends RecyclerView.Adapter{

    public Context context;

    public LayoutInflater inflater;

    private List<T> items = new ArrayList<>();

    public ItemClickListener itemClickListener;

    public ItemLongClickListener itemLongClickListener;

    public ListRecyclerAdapter(Context context ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        // Returns the internal list itself, so edits through it change the adapter's data without
        // a notify call.
        return items;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
    public interface ItemLongClickListener {
        public void onItemLongClick(View view, int position);
    }

    public void setItems( List<? extends T> items) {
        // A null argument leaves the current items and skips the refresh.
        if (items == null)
            return;
        this.items.clear();
        // Elements are copied in, so later changes to the caller's list do not reach the adapter.
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
