/*
 * Abstract holder that keeps the inflated row view so BaseRecyclerAdapter can attach its row click
 * listener through getRootView.
 */
package com.dallerio.woyaoyundong.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
    }



    public View getRootView() {
        return rootView;
    }

}
