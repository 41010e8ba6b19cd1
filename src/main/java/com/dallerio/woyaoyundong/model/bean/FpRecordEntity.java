package com.dallerio.woyaoyundong.model.bean;

/**
 * An invoice record; nothing in it is read yet.
 */
public class FpRecordEntity {
}
