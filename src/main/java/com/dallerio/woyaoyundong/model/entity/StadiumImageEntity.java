/*
 * One image of a stadium item, listed in StadiumItemEntity's imageList.
 */
package com.dallerio.woyaoyundong.model.entity;

public class StadiumImageEntity {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
