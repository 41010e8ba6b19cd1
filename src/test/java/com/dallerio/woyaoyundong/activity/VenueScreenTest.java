package com.dallerio.woyaoyundong.activity;

import android.os.Looper;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.model.bean.Location;
import com.dallerio.woyaoyundong.model.session.SessionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;

import static org.robolectric.Shadows.shadowOf;

/**
 * The venue screens' tests: no location and no sticky events left from another test, and the
 * main looper run at the end so ButterKnife's click debounce (one static flag) is open again.
 */
public abstract class VenueScreenTest extends AppTest {

    @Before
    public void noLocation() {
        SessionManager.getInstance().setLocation(new Location("", ""));
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** A click on a view wired by ButterKnife, with the looper run after it. */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
