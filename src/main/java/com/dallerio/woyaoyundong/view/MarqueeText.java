/*
 * TextView scrolls a marquee only while it is focused. Reporting focus at all times keeps the
 * marquee scrolling, but the layout still has to set marquee ellipsize and a single line.
 */
package com.dallerio.woyaoyundong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯 TextView：始终当作有焦点，长标题不需点击就滚动
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
