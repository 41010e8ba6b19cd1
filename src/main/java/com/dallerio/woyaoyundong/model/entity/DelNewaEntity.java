package com.dallerio.woyaoyundong.model.entity;

/**
 * Answer to a message delete; nothing in it is read.
 */
public class DelNewaEntity {
}
