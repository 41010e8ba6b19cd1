/*
 * Pairs one page of OrderIntegralBean rows with the total. content is null until filled.
 */
package com.dallerio.woyaoyundong.bean.integral;

import java.util.List;

/**
 * A page of order points with the overall total.
 */
public class OrderIntegralBeanAll {

    private int total_integral;
    private List<OrderIntegralBean> content;

    public int getTotal_integral() {
        return total_integral;
    }

    public List<OrderIntegralBean> getContent() {
        return content;
    }
}
