/*
 * Groups what a stadium item view needs in one object: the stadium, the bookable item, its tenant,
 * whether the user has it collected, its images and per-date booking counts. It only stores and
 * returns references, and the getters hand back the same list objects that were set, so a caller
 * that changes a returned list changes this object too.
 */
package com.dallerio.woyaoyundong.model.bean;

import com.dallerio.woyaoyundong.bean.TenantBean;
import com.dallerio.woyaoyundong.model.entity.StadiumEntity;
import com.dallerio.woyaoyundong.model.entity.StadiumImageEntity;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;

import java.util.List;

public class StadiumItemInfo {

    private StadiumEntity stadium;
    private StadiumItemEntity stadiumItem;
    private TenantBean tenant;
    private boolean isCollect;
    private List<StadiumImageEntity> images;
    private List<AllowBookingNoBean> allowBookingNo;

    public StadiumEntity getStadium() {
        return stadium;
    }

    public void setStadium(StadiumEntity stadium) {
        this.stadium = stadium;
    }

    public StadiumItemEntity getStadiumItem() {
        return stadiumItem;
    }

    public void setStadiumItem(StadiumItemEntity stadiumItem) {
        this.stadiumItem = stadiumItem;
    }

    public TenantBean getTenant() {
        return tenant;
    }

    public void setTenant(TenantBean tenant) {
        this.tenant = tenant;
    }

    /**
     * isCollect and setCollect follow the JavaBean naming for a boolean property called collect,
     * even though the field itself is named isCollect.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public List<StadiumImageEntity> getImages() {
        return images;
    }

    public void setImages(List<StadiumImageEntity> images) {
        this.images = images;
    }

    public List<AllowBookingNoBean> getAllowBookingNo() {
        return allowBookingNo;
    }

    public void setAllowBookingNo(List<AllowBookingNoBean> allowBookingNo) {
        this.allowBookingNo = allowBookingNo;
    }

    /**
     * One entry per date: a count paired with a date string and a dayOfWeek number; nothing checks
     * that dayOfWeek matches date, so both come back as they were set.
     */
    public static class AllowBookingNoBean {

        private int count;
        private String date;
        private int dayOfWeek;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }
    }
}
