/*
 * Tests H5Activity, which shows a web page described by an H5ViewType passed under
 * "h5_activity_extra". Back walks the WebView history first, and the activity closes only on a
 * "close" action posted on EventBus for its own page. action builds the bundle that is posted.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.vo.enums.H5ViewType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5ActivityTest extends AppTest {

    /**
     * Puts the page and the action name under the keys the activity's fragment arguments use.
     */
    private static Bundle action(H5ViewType page, String action) {
        Bundle args = new Bundle();
        args.putSerializable("fragment_extra", page);
        args.putString("action", action);
        return args;
    }

    @Test
    public void showsThePageGoesBackInItsHistoryAndClosesOnItsOwnCloseAction() {
        H5ViewType page = new H5ViewType(5, "消息详情", "http://web.sports-app.example/");
        Bundle extra = new Bundle();
        extra.putSerializable("fragment_extra", page);
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, new Intent().putExtra("h5_activity_extra", extra))
                .setup().get();
        assertTrue(texts(h5).contains("消息详情"));
        WebView web = h5.findViewById(R.id.webview);
        // The URL from the H5ViewType is what the WebView loaded, and its title appears on screen.
        assertEquals("http://web.sports-app.example/", shadowOf(web).getLastLoadedUrl());

        // Two history entries let the WebView go back, so back is consumed with one goBack and the
        // activity stays open.
        shadowOf(web).pushEntryToHistory("http://web.sports-app.example/");
        shadowOf(web).pushEntryToHistory("http://web.sports-app.example/next");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(h5.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(h5.isFinishing());

        // A close for a different H5ViewType object with equal values, and then an open for the
        // page shown, both leave the activity open; only a close carrying the very object it was
        // started with finishes it.
        EventBus.getDefault().post(action(new H5ViewType(5, "消息详情", "http://web.sports-app.example/"), "close"));
        EventBus.getDefault().post(action(page, "open"));
        assertFalse(h5.isFinishing());
        EventBus.getDefault().post(action(page, "close"));
        assertTrue(h5.isFinishing());
    }

    @Test
    public void backWithoutHistoryClosesThroughTheCloseAction() {
        Bundle extra = new Bundle();
        extra.putSerializable("fragment_extra", new H5ViewType(5, "消息详情", "http://web.sports-app.example/"));
        ActivityController<H5Activity> controller = Robolectric.buildActivity(H5Activity.class,
                new Intent().putExtra("h5_activity_extra", extra)).setup();
        H5Activity h5 = controller.get();
        // With no history, the back button sets the fragment's action to "close", which finishes
        // the activity.
        click(h5.findViewById(R.id.back));
        assertEquals("close", h5.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("action"));
        assertTrue(h5.isFinishing());
        // Destroying the activity also unregisters it from EventBus.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(h5));
    }
}
