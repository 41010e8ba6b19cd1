/*
 * False until filled, so a missing value reads as unread.
 */
package com.dallerio.woyaoyundong.model.entity;

/**
 * Read state of one message, returned by the message detail call.
 */
public class MessageReadEntity {

    private boolean isRead;

    public boolean isIsRead() {
        return isRead;
    }
}
