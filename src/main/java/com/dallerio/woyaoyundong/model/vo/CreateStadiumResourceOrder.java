package com.dallerio.woyaoyundong.model.vo;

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

        public void setStadiumId(String stadiumId) {
            this.stadiumId = stadiumId;
        }

        public void setStadiumItemId(String stadiumItemId) {
            this.stadiumItemId = stadiumItemId;
        }
    }
}
