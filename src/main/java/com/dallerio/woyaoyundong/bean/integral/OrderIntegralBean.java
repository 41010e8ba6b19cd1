/*
 * One order's points, together with the venue's image, name, category and address for a list row.
 */
package com.dallerio.woyaoyundong.bean.integral;

/**
 * Points earned by one order. activity_time is an ISO date-time ("yyyy-MM-ddT...").
 */
public class OrderIntegralBean {

    private String stadium_img;
    private String stadium_name;
    private String category_name;
    private String stadium_address;
    /**
     * The points of this order only; the total across all orders is in OrderIntegralBeanAll.
     */
    private int integral;
    /**
     * The date part is the first ten characters, before the T.
     */
    private String activity_time;

    public String getStadium_img() {
        return stadium_img;
    }

    public String getStadium_name() {
        return stadium_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getStadium_address() {
        return stadium_address;
    }

    public int getIntegral() {
        return integral;
    }

    public String getActivity_time() {
        return activity_time;
    }
}
