/*
 * Base activity that publishes each lifecycle callback as an ActivityEvent on one subject, so Rx
 * streams started by subclasses or by PaginationAdapter can end with the screen. bindToLifecycle
 * picks the end event from the latest one emitted, and bindUntilEvent ends at a chosen event. Each
 * callback also logs the class name and the event.
 */
package com.selbemex.library.rx.lifecycle;

import android.content.Context;
import android.os.Bundle;

import com.selbemex.library.core.ui.base.BaseActivity;
import com.selbemex.library.rx.pagination.LifecycleContext;
import com.dallerio.loglibrary.Logger;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * 在各生命周期回调中发出 ActivityEvent，供 rxlifecycle 绑定使用<br>
 */
public class RxActivity extends BaseActivity implements LifecycleContext<ActivityEvent> {

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so a transformer bound after
     * onResume still knows the current state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the event paired with the one current when it was bound, e.g. bound
        // after RESUME it ends on PAUSE.
        return RxLifecycleAndroid.bindActivity( lifecycleSubject);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(this.getClass().getSimpleName(), " onCreate");
        // Start-side events are sent after super so the activity is set up first.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        Logger.log(this.getClass().getSimpleName(), " onDestroy");
        // End-side events are sent before super, so bound streams stop before the activity is torn
        // down.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.log(this.getClass().getSimpleName(), " onPause");
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(this.getClass().getSimpleName(), " onResume");
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log(this.getClass().getSimpleName(), " onStart");
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        Logger.log(this.getClass().getSimpleName(), " onStop");
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }
}
