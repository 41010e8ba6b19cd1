/*
 * Base subscriber for single-result requests: onNext hands the value to onSuccess, and onError
 * maps low-level network errors to NetworkConnectionException, logs, and routes the result. An
 * AuthenticationException sends the not-authorized broadcast instead of calling onFailure; other
 * errors reach onFailure and may show a toast. onFinally runs last on both the value path and the
 * error path, so cleanup written there sees the outcome already handled.
 */
package com.selbemex.library.rx.subscriber;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.stream.MalformedJsonException;
import com.selbemex.library.core.ui.base.BaseApplication;
import com.selbemex.library.exception.AuthenticationException;
import com.selbemex.library.exception.BackendException;
import com.selbemex.library.exception.BackendMsgException;
import com.selbemex.library.exception.NetworkConnectionException;
import com.selbemex.library.rx.R;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.ConfigUtil;
import com.selbemex.library.util.NetworkUtil;
import com.selbemex.library.util.logger.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * 将网络异常转换为 NetworkConnectionException，并按需提示错误信息<br>
 */
public abstract class ErrorHandlingSubscriber<T> extends Subscriber<T> {

    private boolean showErrorToast = true;
    private static String authPermissionPrefix = ConfigUtil.getValue(BaseApplication.appContext, "AUTH_PERMISSION_PREFIX");

    public ErrorHandlingSubscriber() {
        super();
    }

    public ErrorHandlingSubscriber(boolean showErrorToast) {
        super();
        this.showErrorToast = showErrorToast;
    }

    /**
     * Called after onSuccess or after error handling; onCompleted does not call it.
     */
    protected void onFinally() {
    }

    public abstract void onSuccess(T t);

    public void onFailure(Throwable e) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        // Connectivity is checked first, so while offline every error, whatever its type, becomes
        // the no-connection message.
        if ((e instanceof UnknownHostException) || !NetworkUtil.isConnected(BaseApplication.appContext)) {
            e = new NetworkConnectionException(R.string.exception_no_connection);
        } else if ((e instanceof HttpException) || (e instanceof ConnectException)) {
            e = new NetworkConnectionException(R.string.exception_server_connection_fail);
        } else if (e instanceof SocketTimeoutException) {
            e = new NetworkConnectionException(R.string.exception_server_connection_timeout);
        } else if (e instanceof MalformedJsonException
                || (e.getMessage() != null && e.getMessage().contains("okhttp"))) {
            e = new NetworkConnectionException(R.string.exception_server_connection_fail);
        }

        // Backend errors and errors without a message are not logged.
        if (e.getMessage() != null && !(e instanceof BackendException)) {
            LogUtil.error(e);
        }

        if (e instanceof AuthenticationException) {
            /** 非法验证的例外，直接要求重新登录 **/
            BaseApplication.appContext.sendBroadcast(new Intent(authPermissionPrefix + ".ACTION.NoAuth"),
                    authPermissionPrefix + ".permission.NoAuth");
        } else {

            onFailure(e);
            if (showErrorToast) {
                if (e instanceof NetworkConnectionException) {
                    ToastUtil.show(((NetworkConnectionException) e).getResourceId());
                } else if (!(e instanceof BackendMsgException) && TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.show(R.string.exception_generic);
                }
            }
        }
        onFinally();
    }

    @Override
    public void onNext(T t) {
        // onFinally runs after each value, so a stream emitting several values runs it each time.
        onSuccess(t);
        onFinally();
    }
}
