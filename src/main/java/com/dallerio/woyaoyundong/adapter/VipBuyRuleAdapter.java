/*
 * Shows VIP purchase options as rows whose colors reflect whether an option is selected.
 * onCreateViewHolder inflates the row and hands the holder the base adapter's click listeners.
 * bindItem fills the amounts, message and colors from the item at that position. A tap on the
 * row's container goes to the OnBuyItemClickListener with the position and bean. The selected
 * state is read from each bean's isSelect flag; this adapter never changes it.
 */
package com.dallerio.woyaoyundong.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.adapter.base.ListRecyclerAdapter;
import com.dallerio.woyaoyundong.bean.VipRuleBean;
import com.dallerio.woyaoyundong.util.PriceFormat;
import com.dallerio.woyaoyundong.view.ClickViewHolder;

public class VipBuyRuleAdapter extends ListRecyclerAdapter<VipRuleBean> {


    public VipBuyRuleAdapter(Context context) {
        super(context);
    }


    /**
     * Row holder whose fields ButterKnife fills from item_vip_rule_view; ClickViewHolder receives
     * the base adapter's click and long-click listeners.
     */
    static class ViewHolder extends ClickViewHolder {

        @BindView(R.id.vip_buy_rechargeAmount_tv)
        TextView rechargeAmountTv;
        @BindView(R.id.vip_buy_message_tv)
        TextView messageTv;
        @BindView(R.id.vip_buy_invalidAmount_tv)
        TextView invalidAmountTv;
        @BindView(R.id.item_vip_buy_llyt)
        LinearLayout buyLlyt;
        @BindView(R.id.vip_buy_price_flag_tv)
        TextView priceFlagTv;
        @BindView(R.id.vip_buy_price_flags_tv)
        TextView priceFlagsTv;
        @BindView(R.id.vip_buy_price_line_tv)
        TextView priceLineTv;

        public ViewHolder(View itemView, ListRecyclerAdapter.ItemClickListener clickListener,
                ListRecyclerAdapter.ItemLongClickListener longClickListener) {
            super(itemView, clickListener, longClickListener);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    private void bindItem(ViewHolder holder, final int position) {
        // Any exception during binding is caught and printed, and the row keeps what it showed
        // before.
        try {
            //设置字体
            Typeface fontFace = Typeface.createFromAsset(context.getAssets(), "BebasNeue.otf");
            holder.rechargeAmountTv.setTypeface(fontFace);
            holder.invalidAmountTv.setTypeface(fontFace);

            final VipRuleBean bean = getItems().get(position);
            // An isSelect of 1 gets the highlighted background, with color_f59a23 on all texts and
            // the divider. Any other value gets the plain background with color_ddb879, except the
            // message, which uses track_t4.
            if (bean.getIsSelect() == 1) {
                holder.buyLlyt.setBackground(context.getDrawable(R.drawable.vip_buy_price_bg));
                holder.priceFlagTv.setTextColor(context.getResources().getColor(R.color.color_f59a23));
                holder.priceFlagsTv.setTextColor(context.getResources().getColor(R.color.color_f59a23));
                holder.rechargeAmountTv.setTextColor(context.getResources().getColor(R.color.color_f59a23));
                holder.messageTv.setTextColor(context.getResources().getColor(R.color.color_f59a23));
                holder.invalidAmountTv.setTextColor(context.getResources().getColor(R.color.color_f59a23));
                holder.priceLineTv.setBackgroundColor(context.getResources().getColor(R.color.color_f59a23));
            } else {
                holder.buyLlyt.setBackground(context.getDrawable(R.drawable.vip_buy_price_bgs));
                holder.priceFlagTv.setTextColor(context.getResources().getColor(R.color.color_ddb879));
                holder.priceFlagsTv.setTextColor(context.getResources().getColor(R.color.color_ddb879));
                holder.rechargeAmountTv.setTextColor(context.getResources().getColor(R.color.color_ddb879));
                holder.messageTv.setTextColor(context.getResources().getColor(R.color.track_t4));
                holder.invalidAmountTv.setTextColor(context.getResources().getColor(R.color.color_ddb879));
                holder.priceLineTv.setBackgroundColor(context.getResources().getColor(R.color.color_ddb879));
            }
            // Both amounts go through PriceFormat before they are shown.
            holder.rechargeAmountTv.setText(PriceFormat.format(bean.getRechargeAmount()));
            holder.messageTv.setText(bean.getMessage());
            holder.invalidAmountTv.setText(PriceFormat.format(bean.getInvalidAmount()));
            // Each bind replaces the container's click handler, so a tap reports the position and
            // bean from the latest bind of that row.
            holder.buyLlyt.setOnClickListener((view) -> onItemClick(position, bean, view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onItemClick(int position, VipRuleBean bean, View view) {
        listener.onBuyItemClick(position, bean);
    }

    /**
     * Receives taps on a row's container. It is set through setOnItemClickListener, which takes
     * this interface rather than the base adapter's item click listener.
     */
    private OnBuyItemClickListener listener;

    public void setOnItemClickListener(OnBuyItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnBuyItemClickListener {
        void onBuyItemClick(int position, VipRuleBean bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, as RecyclerView
        // requires.
        View view = LayoutInflater.from(context).inflate(R.layout.item_vip_rule_view, parent, false);
        return new ViewHolder(view, this.itemClickListener, this.itemLongClickListener);
    }
}
