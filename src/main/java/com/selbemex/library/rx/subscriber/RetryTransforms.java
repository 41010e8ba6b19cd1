/*
 * Transformers that resubscribe to a source once if it fails with SocketTimeoutException, run it
 * on the io scheduler and deliver results on the Android main thread. The second variant also
 * binds the stream to a LifecycleProvider, which PaginationAdapter uses so requests end with their
 * screen.
 */
package com.selbemex.library.rx.subscriber;

import com.trello.rxlifecycle.LifecycleProvider;

import java.net.SocketTimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Retry RxJava Transforms, currently only retryOnSocketTimeout (retries once after a SocketTimeoutException).<br>
 */
public class RetryTransforms {

    public static <T> Observable.Transformer<T, T> retryOnSocketTimeout() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer integer, Throwable throwable) {
                        // The count is the number of failures so far, starting at 1: a first
                        // timeout retries, while a second timeout or any other error is passed on.
                        return throwable instanceof SocketTimeoutException && integer <= 1;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> retryOnSocketTimeout(final LifecycleProvider<?> lifecycleContext) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer integer, Throwable throwable) {
                        return throwable instanceof SocketTimeoutException && integer <= 1;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .unsubscribeOn(Schedulers.io())
                        .compose(lifecycleContext.bindToLifecycle());

            }
        };
    }
}
