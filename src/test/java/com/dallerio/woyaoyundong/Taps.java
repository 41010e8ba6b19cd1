package com.dallerio.woyaoyundong;

import android.os.Looper;
import android.view.View;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * Taps for views bound with ButterKnife's @OnClick, which drops a tap until the main looper has run
 * since the last one. A test can end before that, so each tap starts with clicks enabled.
 */
public final class Taps {

    private Taps() {
    }

    public static void tap(View view) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
