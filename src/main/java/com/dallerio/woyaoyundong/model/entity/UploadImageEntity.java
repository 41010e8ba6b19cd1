/*
 * Holds one image URL, null until filled.
 */
package com.dallerio.woyaoyundong.model.entity;

public class UploadImageEntity {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
