package com.dallerio.woyaoyundong.model.entity;

/**
 * Answer to an invoice request; only its presence is checked.
 */
public class CreateFpOrderEntity {
}
