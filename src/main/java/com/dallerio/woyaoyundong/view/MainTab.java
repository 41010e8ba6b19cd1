/*
 * Each constant ties together a fragment class, an optional Serializable extra, and a string and
 * drawable resource id. The order of declaration is the tab order the pager uses.
 */
package com.dallerio.woyaoyundong.view;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.fragment.SelfFragment;

import java.io.Serializable;

/**
 * The pages of the home screen, in tab order.
 */
public enum MainTab {
    /**
     * The extra is null, so this page receives no argument from here.
     */
    SELF(SelfFragment.class, null, R.string.tab_self, R.drawable.tab_self);

    private final Class<?> clz;
    private final Serializable extra;
    private final int nameRes;
    private final int iconRes;

    MainTab(Class<?> clz, Serializable extra, int nameRes, int iconRes) {
        this.clz = clz;
        this.extra = extra;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public Class<?> getClz() {
        return clz;
    }

    public Serializable getExtra() {
        return extra;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
