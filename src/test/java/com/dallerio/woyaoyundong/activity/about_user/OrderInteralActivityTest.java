/*
 * Tests the list of points earned from paid orders. After login the screen loads a total and a
 * first page with one row, dated tomorrow. The footer tries to load more and, with nothing left,
 * only shows a toast. A pull on the header reloads page 0. When the server session is reset,
 * load-more fails, leaving the footer and pageNo unchanged.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import lit.android.view.refresh.XListView;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderInteralActivityTest extends AppTest {

    @Test
    public void listsThePointsOfPaidOrdersPageByPage() {
        login();
        OrderInteralActivity orders = Robolectric.buildActivity(OrderInteralActivity.class).setup().get();
        TextView total = orders.findViewById(R.id.tv_total);
        // The total arrives asynchronously, so its text staying empty means the first page is not
        // in yet.
        await(() -> total.getText().length() > 0);
        assertEquals("80", total.getText().toString());
        XListView list = orders.findViewById(R.id.list);
        // The adapter count includes the pull header and the load-more footer, so both are
        // subtracted to count data rows only.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The seeded order is dated tomorrow and shown as month-day, so the expected text is
        // worked out from today's date.
        String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));
        assertTrue(texts(orders).containsAll(Arrays.asList("朝阳全民健身中心", "羽毛球", "+80", day)));

        // The last child is the load-more footer, clicked directly to ask for the next page.
        TextView more = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("查看更多", more.getText().toString());
        click(more);
        await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // With no more data, the footer keeps its label and no row is added.
        assertEquals("查看更多", more.getText().toString());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // a pull-down reloads the first page
        View header = list.getChildAt(0);
        // A drag from y=10 to y=400 pulls the header down 390 px before release, enough to start a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
        // The refresh sets pageNo back to 0 at once, before any answer arrives.
        assertEquals(0, orders.pageNo);
        // The header collapses back to height 0 only once the reload has finished.
        await(() -> header.getLayoutParams().height == 0);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aFailedLoadMoreEndsTheLoading() {
        login();
        OrderInteralActivity orders = Robolectric.buildActivity(OrderInteralActivity.class).setup().get();
        TextView total = orders.findViewById(R.id.tv_total);
        await(() -> total.getText().length() > 0);
        // the session ends on the server
        BackendServer.reset();
        XListView list = orders.findViewById(R.id.list);
        TextView more = (TextView) list.getChildAt(list.getChildCount() - 1);
        click(more);
        // The load-more request now fails, which shows this toast instead of adding rows.
        await(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("查看更多", more.getText().toString());
        assertEquals(0, orders.pageNo);   // the next load-more asks for the failed page again
    }
}
