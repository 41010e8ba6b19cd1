/*
 * Read-only point counts. They arrive as a sticky EventBus event, from which
 * QianDaoInteralActivity shows sign_integral.
 */
package com.dallerio.woyaoyundong.bean.integral;

/**
 * The points overview: the total, what orders, sign-ins and play time earned, and what was spent.
 */
public class AllIntegralBean {

    private int totaltegral;
    private int order_integral;
    private int sign_integral;
    private int time_integral;
    /**
     * The amount spent, kept apart from the three earned amounts and the total.
     */
    private int totalused;

    public int getTotaltegral() {
        return totaltegral;
    }

    public int getOrder_integral() {
        return order_integral;
    }

    public int getSign_integral() {
        return sign_integral;
    }

    public int getTime_integral() {
        return time_integral;
    }

    public int getTotalused() {
        return totalused;
    }
}
