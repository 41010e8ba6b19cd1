/*
 * Tests the body-check report screen. For the default user it loads a report into four ViewPager
 * pages, selected by tab TextViews that recolour to show the current page. For a user without data
 * it shows a dialog whose confirm button closes the screen.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityCheckBodyTest extends AppTest {

    @Test
    public void showsTheReportOnFourPagesChosenByTheTabs() {
        login();
        ActivityCheckBody report = Robolectric.buildActivity(ActivityCheckBody.class).setup().get();
        TextView score = report.tizhiFragment.getView().findViewById(R.id.tv_number);
        await(() -> score.getText().length() > 0);
        // seven items scoring 5, 4, 3, 2, 4, 1, 5
        assertEquals("24", score.getText().toString());
        assertEquals(7, ((ListView) report.tizhiFragment.getView().findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(5, report.normalList.size());
        assertTrue(((TextView) report.tizhiFragment.getView().findViewById(R.id.descripet)).getText().toString()
                .startsWith("张三:  您的综合评分为24分（满分30分，分6个项目，每个项目5分您的综合评级为 良好 。"));

        click(report.findViewById(R.id.tv_xueya));
        assertEquals(1, ((ViewPager) report.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(report.getResources().getColor(R.color.title_background), ((TextView) report.findViewById(R.id.tv_xueya)).getCurrentTextColor());
        assertEquals(report.getResources().getColor(R.color.track_t4), ((TextView) report.findViewById(R.id.tv_tizhi)).getCurrentTextColor());
        assertTrue(texts(report.xueyaFragment.getView()).contains("118/76 mmHg"));
        click(report.findViewById(R.id.tv_chufang));
        assertEquals(3, ((ViewPager) report.findViewById(R.id.viewpager)).getCurrentItem());
        WebView prescription = report.chufangFragment.getView().findViewById(R.id.webview);
        assertEquals("http://web.sports-app.example/", shadowOf(prescription).getLastLoadedUrl());
    }

    @Test
    public void withoutAReportTheDialogClosesTheScreen() {
        // This seeded account has no report, so loading ends in the dialog instead of the pages.
        login("13900000000", PASSWORD);
        ActivityCheckBody report = Robolectric.buildActivity(ActivityCheckBody.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("抱歉，您还没有录入体测数据。请至我要运动指定场所进行体质测量，稍后查看~", message.getText().toString());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(report.isFinishing());
    }
}
