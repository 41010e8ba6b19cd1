/*
 * Connects VipBuyRuleAdapter.ViewHolder's seven view fields to the views of a row, and disconnects
 * them again. The constructor looks up each field by its id in the source view with
 * findRequiredViewAsType, which fails on a missing view or a wrong type and names the field in the
 * error. unbind sets every field, and then the stored target, to null.
 */
package com.dallerio.woyaoyundong.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dallerio.woyaoyundong.R;

public class VipBuyRuleAdapter$ViewHolder_ViewBinding<T extends VipBuyRuleAdapter.ViewHolder> implements Unbinder {
    /**
     * The holder being bound. It becomes null after unbind, which is how a second unbind is
     * detected.
     */
    protected T target;

    public VipBuyRuleAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup checks both presence and type, so a row layout lacking one of these ids, or
        // holding another view class, fails here at binding time.
        target.rechargeAmountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vip_buy_rechargeAmount_tv, "field 'rechargeAmountTv'", TextView.class);
        target.messageTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vip_buy_message_tv, "field 'messageTv'", TextView.class);
        target.invalidAmountTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vip_buy_invalidAmount_tv, "field 'invalidAmountTv'", TextView.class);
        target.buyLlyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_vip_buy_llyt, "field 'buyLlyt'", LinearLayout.class);
        target.priceFlagTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vip_buy_price_flag_tv, "field 'priceFlagTv'", TextView.class);
        target.priceFlagsTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vip_buy_price_flags_tv, "field 'priceFlagsTv'", TextView.class);
        target.priceLineTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vip_buy_price_line_tv, "field 'priceLineTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws IllegalStateException instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rechargeAmountTv = null;
        target.messageTv = null;
        target.invalidAmountTv = null;
        target.buyLlyt = null;
        target.priceFlagTv = null;
        target.priceFlagsTv = null;
        target.priceLineTv = null;

        this.target = null;
    }
}
