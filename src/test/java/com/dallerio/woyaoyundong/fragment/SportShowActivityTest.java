/*
 * Opens the full-screen image viewer with a URL extra. An image that loads is drawn, and the back
 * button finishes the screen. A URL that fails still dismisses the loading dialog, which is
 * checked to be a ProgressDialog.
 */
package com.dallerio.woyaoyundong.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;

public class SportShowActivityTest extends AppTest {

    @Test
    public void showsTheImageFullScreenAndGoesBack() {
        Intent intent = new Intent().putExtra("url", "http://dd.service.example/v3/dfs/files/s1-badminton.png");
        SportShowActivity show = Robolectric.buildActivity(SportShowActivity.class, intent).setup().get();
        ImageView image = show.findViewById(R.id.ivShow);
        // The image loads asynchronously, so the test waits for a drawable.
        await(() -> image.getDrawable() != null);
        click(show.findViewById(R.id.back));
        assertTrue(show.isFinishing());
    }

    @Test
    public void aFailedLoadClosesTheLoadingDialog() {
        Intent intent = new Intent().putExtra("url", "http://dd.service.example/no-such-image.png");
        SportShowActivity show = Robolectric.buildActivity(SportShowActivity.class, intent).setup().get();
        // A failed load must still end with the progress dialog hidden, not left spinning.
        await(() -> !show.isProgressShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
