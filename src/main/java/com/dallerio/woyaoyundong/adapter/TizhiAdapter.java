/*
 * A list adapter over one combined list, built once in the constructor: the dy items, then the
 * cache items. Each row inflates item_tizhi only when no view is recycled, then fills in the
 * item's name and score.
 */
package com.dallerio.woyaoyundong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.bean.TizhiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The measured items of a fitness report, dy first and cache after; a row shows an item's name and
 * score.
 */
public class TizhiAdapter extends BaseAdapter {

    private final List<TizhiBean> items = new ArrayList<>();
    private final Context context;

    public TizhiAdapter(List<TizhiBean> dy, List<TizhiBean> cache, Context context) {
        this.context = context;
        // Neither list may be null. Their items are added to the adapter's own list, so later
        // changes to the passed lists do not reach the adapter.
        items.addAll(dy);
        items.addAll(cache);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TizhiBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tizhi, parent, false);
        }
        TizhiBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_score)).setText(item.getScore() + "分");
        return convertView;
    }
}
