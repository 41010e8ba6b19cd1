/*
 * Meant as a map step in an Rx chain. It returns BaseResult.data or throws, and an exception
 * thrown inside map reaches the subscriber's onError.
 */
package com.dallerio.woyaoyundong.v3.net;

import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.selbemex.library.exception.AuthenticationException;
import com.selbemex.library.exception.BackendException;
import com.selbemex.library.exception.BackendMsgException;

import rx.functions.Func1;

/**
 * 取出 BaseResult 的 data；失败结果转为异常交给 onError
 */
public class ResponseTransformer<T> implements Func1<BaseResult<T>, T> {

    /**
     * errorCode 401 means the login is missing or expired. A failure with a message becomes a
     * BackendMsgException, whose message callers show; one without a message a BackendException.
     */
    @Override
    public T call(BaseResult<T> result) {
        // Only the exact string "T" counts as success, so a null or any other value falls through.
        // data is returned even when it is null.
        if ("T".equals(result.success)) {
            return result.data;
        }
        // Checked before the message, so a 401 that carries a message still becomes an
        // AuthenticationException.
        if (result.errorCode == 401) {
            throw new AuthenticationException();
        }
        // An empty message is treated the same as a null one.
        if (result.errorMsg != null && !result.errorMsg.isEmpty()) {
            throw new BackendMsgException(result.errorCode, result.errorMsg);
        }
        throw new BackendException(result.errorCode);
    }
}
