/*
 * Inherits its id from AbstractEntity and is Serializable through it. All fields have only
 * getters. isRead starts false, so an unfilled message reads as unread, and msgType starts at 0,
 * one of the order kinds.
 */
package com.dallerio.woyaoyundong.model.entity;

/**
 * A message-centre entry. createdTime is in milliseconds. msgType 0/1 point at an order
 * (objectId), 9 is a notice with an optional page URL.
 */
public class MessageEntity extends AbstractEntity {

    private String objectId;
    private String msgTitle;
    private String msgContent;
    private String msgUrl;
    private int msgType;
    private long createdTime;
    private boolean isRead;

    public String getObjectId() {
        return objectId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isIsRead() {
        return isRead;
    }
}
