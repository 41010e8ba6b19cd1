/*
 * Pager adapter whose page objects are the views themselves. instantiateItem adds the view that
 * its item's provider returns, destroyItem removes it, and isViewFromObject compares by identity.
 */
package com.selbemex.library.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 每页的视图由 PagerItem 的 value（ViewProvider）提供
 */
public class BasePagerAdapter<V extends ViewProvider, K, I extends PagerItem<V, K>> extends PagerAdapter {

    private List<I> items = new ArrayList<>();

    public List<I> getItems() {
        // Returns the live list; changing it requires a call to notifyDataSetChanged.
        return items;
    }

    public void setItems(List<I> items) {
        // A null list becomes an empty one, so getCount never sees null.
        this.items = items == null ? new ArrayList<I>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view must have no parent, because addView fails otherwise.
        View view = items.get(position).getValue().getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
