/*
 * Shows venues as fixed-width cells with the venue name and its first image. On every bind, the
 * width passed to the constructor is used to size the cell's container to a third of what remains
 * after 64 dp. The holder carries the base adapter's click and long-click listeners.
 */
package com.dallerio.woyaoyundong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selbemex.library.util.image.ImageLoader;
import com.selbemex.library.util.transform.RoundedCornersTransformation;
import com.dallerio.loglibrary.Logger;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.adapter.base.ListRecyclerAdapter;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.selbemex.library.util.DisplayUtil;
import com.dallerio.woyaoyundong.view.ClickViewHolder;

public class VipVenueAdapter extends ListRecyclerAdapter<StadiumItemEntity> {
    /**
     * Total width in pixels available to the list, as given by the caller; it is never updated
     * afterwards.
     */
    private int width;
    public VipVenueAdapter(Context context, int mWidth) {
        super(context);
        width = mWidth;
    }

    static class ViewHolder extends ClickViewHolder {
        @BindView(R.id.item_vip_venue_iv)
        ImageView img;
        @BindView(R.id.item_vip_venue_tv)
        TextView text;
        @BindView(R.id.item_vip_venue_llyt)
        LinearLayout llyt;

        public ViewHolder(View itemView, ListRecyclerAdapter.ItemClickListener clickListener,
                ListRecyclerAdapter.ItemLongClickListener longClickListener) {
            super(itemView, clickListener, longClickListener);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VipVenueAdapter.ViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(ViewHolder holder, final int position) {
        try {
            Logger.log("mWidth---------->" + width);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.llyt.getLayoutParams();
            int margin = DisplayUtil.dpToPx(context, 64);
            // For example, a width of 1080 with 64 dp at a density of 3 (192 px) gives (1080 -
            // 192) / 3 = 296 px per cell. Integer division drops any remainder.
            int itemWidth = (width - margin) / 3;
            Logger.log("width---------->" + itemWidth);
            params.width = itemWidth;
            holder.llyt.setLayoutParams(params);

            StadiumItemEntity bean = getItems().get(position);
            // The name is set before the image. A venue without images shows the default image.
            holder.text.setText(bean.getStadiumName());
            // The early return keeps Glide from being called when there is no image URL to read.
            if (bean.getImageList() == null || bean.getImageList().isEmpty()) {
                ImageLoader.loadResource(context, R.drawable.default_bg_02, holder.img);
                return;
            }
            // Only the first image is loaded, with a size suffix on its URL, corners rounded by 5
            // and the default image as placeholder and error image; dontAnimate skips the fade-in.
            Glide.with(context)
                    .load(bean.getImageList().get(0).getImageUrl() + "?imageView2/0/w/300/h/200")
                    .transform(new RoundedCornersTransformation(context, 5))
                    .placeholder(R.drawable.default_bg_02)
                    .error(R.drawable.default_bg_02)
                    .dontAnimate()
                    .into(holder.img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_venue_view, null);
        return new VipVenueAdapter.ViewHolder(view, this.itemClickListener, this.itemLongClickListener);
    }
}
