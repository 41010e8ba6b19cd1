/*
 * Binds integral product entries into grid cells. Each cell's image area is sized to a square
 * derived from the screen width, and the texts come from the entity's name, price and point price.
 * BaseRecyclerAdapter gets the layout from getLayoutId and the holder from createHolderFromView,
 * which wraps the row in the ButterKnife-bound ViewHolder.
 */
package com.dallerio.woyaoyundong.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbemex.library.util.ScreenUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.adapter.base.BaseRecyclerAdapter;
import com.dallerio.woyaoyundong.adapter.base.BaseViewHolder;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.integral.IntegralProducts;

import java.util.List;

public class InterMailAdapter extends BaseRecyclerAdapter<IntegralProducts.ContentEntity> {
    public InterMailAdapter(List<IntegralProducts.ContentEntity> contentList, BaseActivity context) {
        super(contentList, context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activitv_interalmail_item;
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, List<IntegralProducts.ContentEntity> list) {
        ViewHolder viewHolder = (ViewHolder) holder;
        IntegralProducts.ContentEntity contentEntity = list.get(position);
        // The square's side is half the screen width minus 30 pixels: on a 1080-pixel-wide screen
        // that is 540 - 30 = 510, giving 510 by 510.
        int halfScreenWidth = ScreenUtil.getScreenWidth(context) / 2;
        int itemSize = halfScreenWidth - 30;
        ViewGroup.LayoutParams params = viewHolder.background.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        viewHolder.name.setText(contentEntity.getProduct_name());
        viewHolder.money.setText(contentEntity.getProduct_price());
        viewHolder.interal.setText(contentEntity.getPoint_price());
    }

    @Override
    public BaseViewHolder createHolderFromView(View view) {
        return newViewHolder(view);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.background)
        ImageView background;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.interal)
        TextView interal;
        @BindView(R.id.rl)
        LinearLayout rl;

        /**
         * Fills the annotated fields with the matching views found in itemView.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
