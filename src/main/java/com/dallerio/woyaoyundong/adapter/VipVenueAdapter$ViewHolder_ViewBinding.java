/*
 * Connects VipVenueAdapter.ViewHolder's image, text and container fields to the row's views by id,
 * failing with the field name when a view is missing or of another type. unbind clears the three
 * fields and the target, and throws if they were already cleared.
 */
package com.dallerio.woyaoyundong.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dallerio.woyaoyundong.R;

public class VipVenueAdapter$ViewHolder_ViewBinding<T extends VipVenueAdapter.ViewHolder> implements Unbinder {
    /**
     * Becomes null after unbind; a second unbind then throws.
     */
    protected T target;

    public VipVenueAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_vip_venue_iv, "field 'img'", ImageView.class);
        target.text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_vip_venue_tv, "field 'text'", TextView.class);
        target.llyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_vip_venue_llyt, "field 'llyt'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.img = null;
        target.text = null;
        target.llyt = null;

        this.target = null;
    }
}
