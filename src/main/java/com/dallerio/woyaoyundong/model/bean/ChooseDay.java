/*
 * A plain holder. The constructor stores the caller's list itself without copying it, so later
 * changes to that list show here too.
 */
package com.dallerio.woyaoyundong.model.bean;

import java.util.List;

/**
 * The bookable dates of a stadium item and the index of the chosen one.
 */
public class ChooseDay {

    public int selectIndex;
    public List<StadiumItemInfo.AllowBookingNoBean> allowBookingNoBeanList;

    public ChooseDay(int selectIndex, List<StadiumItemInfo.AllowBookingNoBean> allowBookingNoBeanList) {
        this.selectIndex = selectIndex;
        this.allowBookingNoBeanList = allowBookingNoBeanList;
    }
}
