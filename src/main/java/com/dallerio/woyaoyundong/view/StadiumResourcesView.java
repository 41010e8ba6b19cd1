/*
 * A vertical LinearLayout that throws away and rebuilds all its rows on each setData call. It
 * first adds a header row of start times, then one horizontal row per StadiumResource. Each slot
 * block receives the select listener when it is created, so setOnResourceSelectListener must be
 * called before setData for the slots to get it.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dallerio.woyaoyundong.model.bean.FieldResource;
import com.dallerio.woyaoyundong.model.bean.StadiumResource;

import java.util.List;

/**
 * The slot grid of one date: a row of start times on top, then one row per field with its name
 * and its slots (type 3 free, type 2 booked). Every slot reports taps to the select listener.
 */
public class StadiumResourcesView extends LinearLayout {

    private OnSelectListener listener;

    public interface OnSelectListener {
        void onClick(ResourcesBlockView view);
    }

    public StadiumResourcesView(Context context) {
        // Delegates to the two-argument constructor so the vertical orientation is set in both
        // cases.
        this(context, null);
    }

    public StadiumResourcesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnResourceSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void clear() {
        removeAllViews();
    }

    /**
     * The times come from the first field; every field has the same slots.
     */
    public void setData(List<StadiumResource> list) {
        removeAllViews();
        // A null or empty list leaves the view blank, because the old rows have already been
        // removed.
        if (list == null || list.isEmpty()) {
            return;
        }
        LinearLayout head = addRow();
        // A type 0 block in the corner keeps the time headers aligned above the slot columns, past
        // the field-name column.
        head.addView(new ResourcesBlockView(getContext()).setType(0));
        for (FieldResource resource : list.get(0).resources) {
            ResourcesBlockView time = new ResourcesBlockView(getContext()).setType(1);
            time.setText(resource.start_period);
            head.addView(time);
        }
        for (StadiumResource field : list) {
            LinearLayout row = addRow();
            ResourcesBlockView name = new ResourcesBlockView(getContext()).setType(0);
            name.setText(field.fieldName);
            row.addView(name);
            for (FieldResource resource : field.resources) {
                ResourcesBlockView block = new ResourcesBlockView(getContext());
                block.setBean(resource);
                // A status of 1 makes a type 3 block, and any other status makes a type 2 block.
                block.setLength(3).setType(resource.status == 1 ? 3 : 2);
                // The current listener is captured here. Changing the listener later does not
                // reach blocks that already exist.
                block.setOnSelectListener(listener);
                row.addView(block);
            }
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Rows are added in call order, which puts the header row first.
        addView(row);
        return row;
    }
}
