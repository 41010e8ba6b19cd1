package com.dallerio.woyaoyundong.model.bean;

/**
 * A home-page carousel ad; nothing in it is read yet.
 */
public class RecommendAd {
}
