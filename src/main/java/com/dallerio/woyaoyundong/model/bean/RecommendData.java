package com.dallerio.woyaoyundong.model.bean;

/**
 * A recommended stadium; nothing in it is read yet.
 */
public class RecommendData {
}
