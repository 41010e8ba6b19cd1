/*
 * A page of points-shop products as a list of nested ContentEntity records. Each has an id, a
 * name, two prices kept as text and a validity range as two date strings.
 */
package com.dallerio.woyaoyundong.bean.integral;

import java.util.List;

/**
 * Products of the points shop.
 */
public class IntegralProducts {

    /**
     * Null until filled, so callers check before iterating.
     */
    private List<ContentEntity> content;

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * One product. Prices are display text; validity dates are yyyy-MM-dd.
     */
    public static class ContentEntity {

        private int id;
        private String product_name;
        private String product_price;
        private String point_price;
        /**
         * Begin and end are separate strings; zero-padded yyyy-MM-dd text sorts in date order, so
         * plain string comparison orders them.
         */
        private String validity_begintime;
        private String validity_endtime;

        public int getId() {
            return id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getPoint_price() {
            return point_price;
        }

        public String getValidity_begintime() {
            return validity_begintime;
        }

        public String getValidity_endtime() {
            return validity_endtime;
        }
    }
}
