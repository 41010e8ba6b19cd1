/*
 * A text cell in a resource grid whose look is chosen by a numeric type, per the case comments in
 * setType. Width is unitSize times length, and height is always two units. setType restyles the
 * cell, and setBean supplies the resource whose price an available cell shows. Clicks pass the
 * cell itself to a StadiumResourcesView.OnSelectListener.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selbemex.library.util.DisplayUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.bean.FieldResource;
import com.dallerio.woyaoyundong.model.session.resource.ResourceItem;

public class ResourcesBlockView extends TextView implements ResourceItem {
    /**
     * tpye 0 表示左侧说明 fiexdsize 4 type 1 表示顶部标题 fiexdsize 3 type2 表示已被订购状态
     * fiexdsize 4 type 3 表示默认状态 fiexdsize 4 type 4 表示已选择状态 fiexdsize 4
     */
    public int type = 0;
    private FieldResource bean;
    public int length = 4;
    private int unitSize; //单位格子基础尺寸

    public ResourcesBlockView(Context context) {
        this(context, null);
    }

    public ResourcesBlockView(Context context, AttributeSet ats) {
        this(context, ats, 0);
    }

    public ResourcesBlockView(Context context, AttributeSet ats, int defaultStyle) {
        super(context, ats, defaultStyle);
        // Must be computed before initView, because setLength and setHeight multiply by it. If
        // dpToPx returns 44, the default length 4 gives a cell of 176 by 88 pixels.
        unitSize = DisplayUtil.dpToPx(context, 22f);
        setGravity(Gravity.CENTER);
        setTextSize(13);
        initView();
        // blockType from XML is applied only when present. A cell without it keeps type 0 with the
        // constructor's styling, not the case 0 styling.
        TypedArray a = context.obtainStyledAttributes(ats, R.styleable.ResourcesBlockView);
        if(a.hasValue(R.styleable.ResourcesBlockView_blockType)){
            int type = a.getInt(R.styleable.ResourcesBlockView_blockType, 0);
            setType(type);
        }
        a.recycle();
    }

    private void initView() {
        setSingleLine(true);
        setLength(length);
        setHeight(unitSize * 2);
    }

    public ResourcesBlockView setLength(int length) {
        this.length = length;
        setWidth(unitSize * length);
        return this;
    }

    public ResourcesBlockView setType(int type) {
        this.type = type;
        // Each case sets only some properties and resets none. Going from type 4 to type 2, for
        // example, keeps the text and white text color that type 4 set.
        switch (type) {
            case 0:// 场地名称
                setTextSize(14);
                setBackgroundColor(Color.WHITE);
                setGravity(Gravity.CENTER_VERTICAL);
                break;
            case 1:// 时间
                setTextSize(14);
                setBackgroundColor(Color.WHITE);
                // Type 1 sets the width to three units whatever length is. A later setLength sets
                // it back to unitSize × length.
                setWidth(unitSize * 3);
                break;
            case 2:// 已经订完
                setBackgroundResource(R.drawable.resource_block_used);
                break;
            case 3:// 可订
                setBackgroundResource(R.drawable.resource_block_unused);
                setTextColor(this.getResources().getColor(
                        R.color.title_background_an));
                // price is divided by 100 as a double, so 2550 shows 25.5元. With no bean the text
                // is empty, so setBean must come before setType(3) for the price to appear.
                setText(bean == null ? "" : bean.price / 100d + "元");
                break;
            case 4:
                setBackgroundResource(R.drawable.resource_block_selected);
                setText("已选");
                setTextColor(Color.WHITE);
                break;
        }
        return this;
    }

    @Override
    public FieldResource getBean() {
        return bean;
    }

    public int getLength() {
        return length;
    }

    @Override
    public void setBean(FieldResource bean) {
        this.bean = bean;
    }


    public void setOnSelectListener(final StadiumResourcesView.OnSelectListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting this replaces any click listener set on the cell earlier.
                listener.onClick(ResourcesBlockView.this);
            }
        });
    }

}
