/*
 * The order body ShoppingCartSelector builds. The list starts empty and getOrderDetailField()
 * returns it itself, so lines are added straight through that getter.
 */
package com.dallerio.woyaoyundong.model.vo;

import com.dallerio.woyaoyundong.model.bean.FieldResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a field-slot order: one line per chosen slot.
 */
public class CreateStadiumResourceOrder {

    private List<OrderDetailFieldBean> orderDetailField = new ArrayList<>();

    public List<OrderDetailFieldBean> getOrderDetailField() {
        return orderDetailField;
    }

    public static class OrderDetailFieldBean {

        private String stadiumId;
        private String stadiumItemId;
        private String resourceId;
        private String fieldName;
        private String beginTime;
        private String endTime;
        /**
         * The price stays in cents, e.g. 8000 for an 80.00 slot, so a total is the plain sum of
         * the line prices.
         */
        private int price;

        /**
         * Copies the id, field name, start and end periods and cents price from a slot. stadiumId
         * and stadiumItemId stay null until their setters are called.
         */
        public OrderDetailFieldBean(FieldResource resource) {
            resourceId = resource.id;
            fieldName = resource.fieldName;
            beginTime = resource.start_period;
            endTime = resource.end_period;
            price = resource.price;
        }

        public void setStadiumId(String stadiumId) {
            this.stadiumId = stadiumId;
        }

        public void setStadiumItemId(String stadiumItemId) {
            this.stadiumItemId = stadiumItemId;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getPrice() {
            return price;
        }
    }
}
