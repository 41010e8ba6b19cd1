/*
 * Unchecked exception whose only payload is a string resource id, the kind of id that
 * ToastUtil.show(int) accepts.
 */
package com.selbemex.library.exception;

/**
 * 网络连接异常，携带要提示的字符串资源
 */
public class NetworkConnectionException extends RuntimeException {

    private final int resourceId;

    public NetworkConnectionException(int resourceId) {
        super();
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
