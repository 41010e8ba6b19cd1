/*
 * Supplies the view that BasePagerAdapter adds to the pager for one page.
 */
package com.selbemex.library.ui.adapter;

import android.view.View;

/**
 * 提供一页的视图
 */
public interface ViewProvider {

    View getView();
}
