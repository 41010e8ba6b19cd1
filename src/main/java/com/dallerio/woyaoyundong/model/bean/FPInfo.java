package com.dallerio.woyaoyundong.model.bean;

/**
 * Invoice information; nothing in it is read yet.
 */
public class FPInfo {
}
