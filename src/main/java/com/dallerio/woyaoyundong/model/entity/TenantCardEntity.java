/*
 * Adds a card number, tenant id and card category id to AbstractEntity's id. All three are
 * read-only strings, null until filled, and the object is Serializable through its base.
 */
package com.dallerio.woyaoyundong.model.entity;

/**
 * A member card the user holds at one tenant.
 */
public class TenantCardEntity extends AbstractEntity {

    private String cardNo;
    private String tenantId;
    private String cardCategoryId;

    public String getCardNo() {
        return cardNo;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getCardCategoryId() {
        return cardCategoryId;
    }
}
