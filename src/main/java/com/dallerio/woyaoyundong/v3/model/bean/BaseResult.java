/*
 * The fields are public so a JSON converter can fill them directly. T is the payload type that
 * ResponseTransformer unwraps.
 */
package com.dallerio.woyaoyundong.v3.model.bean;

/**
 * 接口返回的统一结构：success 为 "T" 时 data 有效，否则看 errorCode/errorMsg
 */
public class BaseResult<T> {

    public String success;

    public T data;

    public int errorCode;

    public String errorMsg;
}
