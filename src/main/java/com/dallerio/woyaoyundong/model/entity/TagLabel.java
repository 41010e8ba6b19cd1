/*
 * A single label string, read through its getter, null until filled.
 */
package com.dallerio.woyaoyundong.model.entity;

public class TagLabel {

    private String tagLabel;

    public String getTagLabel() {
        return tagLabel;
    }
}
