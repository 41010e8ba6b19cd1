/*
 * Declares the callback that hands a stadium list view a list of StadiumItemEntity items, or of
 * any subtype, to show.
 */
package com.dallerio.woyaoyundong.module.vip;

import com.dallerio.woyaoyundong.base.ActivityView;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;

import java.util.List;

/**
 * @Description: 场馆列表View
 */

public interface StadiumListView extends ActivityView {

    void showStadiums(List<? extends StadiumItemEntity> list);
}
