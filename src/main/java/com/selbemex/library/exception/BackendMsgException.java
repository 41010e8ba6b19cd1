/*
 * Marks the message as user-facing; the constructor requires a message alongside the code.
 */
package com.selbemex.library.exception;

/**
 * 后台返回失败结果并带有可直接显示的错误信息
 */
public class BackendMsgException extends BackendException {

    public BackendMsgException(int errorCode, String message) {
        super(errorCode, message);
    }
}
