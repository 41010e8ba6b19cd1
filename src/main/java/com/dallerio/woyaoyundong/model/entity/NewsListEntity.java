/*
 * getDataList returns the held list itself, not a copy, and returns null until the list is filled.
 */
package com.dallerio.woyaoyundong.model.entity;

import java.util.List;

/**
 * The message-centre list.
 */
public class NewsListEntity {

    private List<MessageEntity> dataList;

    public List<MessageEntity> getDataList() {
        return dataList;
    }
}
