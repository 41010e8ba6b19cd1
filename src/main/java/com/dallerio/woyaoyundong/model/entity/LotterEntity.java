package com.dallerio.woyaoyundong.model.entity;

/**
 * The default lottery; nothing in it is read.
 */
public class LotterEntity {
}
