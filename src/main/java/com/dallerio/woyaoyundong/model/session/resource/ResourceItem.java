/*
 * ShoppingCartSelector reads getBean() of each chosen view to build an order line.
 */
package com.dallerio.woyaoyundong.model.session.resource;

import com.dallerio.woyaoyundong.model.bean.FieldResource;

/**
 * A view that stands for one bookable slot.
 */
public interface ResourceItem {

    FieldResource getBean();

    void setBean(FieldResource bean);
}
