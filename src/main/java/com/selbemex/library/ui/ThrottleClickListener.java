/*
 * Wraps a click listener and forwards a click only when intervalMillis has passed since the last
 * forwarded one. Ignored clicks do not restart the wait.
 */
package com.selbemex.library.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：间隔内的再次点击被忽略
 */
public class ThrottleClickListener implements View.OnClickListener {

    private final View.OnClickListener listener;
    private final long intervalMillis;
    private long lastClickTime = -1;

    public ThrottleClickListener(View.OnClickListener listener, long intervalMillis) {
        this.listener = listener;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The -1 start lets the first click through. With an interval of 1000, clicks at 5000,
        // 5600 and 6000 ms forward the first and the third.
        if (lastClickTime < 0 || now - lastClickTime >= intervalMillis) {
            lastClickTime = now;
            listener.onClick(v);
        }
    }
}
