/*
 * Row view holder that caches child views by resource id in a SparseArray, so repeated binds skip
 * the findViewById search.
 */
package com.dallerio.woyaoyundong.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

class CommonViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views ;

    CommonViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<View>() ;
    }

    /**
     * 使用View类型数组存放已经获取过的View类型，已达到避免再次创建View对象的目的。
     */
    View findView(int id) {
        View view = views.get(id);
        // A miss searches the row once and stores the result; a stored null still counts as a miss
        // next time.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
