/*
 * A backend failure fixed at error code 401, with no message.
 */
package com.selbemex.library.exception;

/**
 * 未登录或登录已失效（errorCode 401）
 */
public class AuthenticationException extends BackendException {

    public AuthenticationException() {
        super(401);
    }
}
