/*
 * Unchecked exception carrying the backend's numeric error code. The code is fixed at construction
 * and the message is optional.
 */
package com.selbemex.library.exception;

/**
 * 后台返回失败结果（success 不为 "T"）
 */
public class BackendException extends RuntimeException {

    private final int errorCode;

    public BackendException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public BackendException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
