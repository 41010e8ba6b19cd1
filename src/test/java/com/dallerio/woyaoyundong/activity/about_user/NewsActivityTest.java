/*
 * Exercises the message list. open logs in and waits until the RecyclerView has rows, titles reads
 * each row's card title in order, and row finds a row by title. The tests cover newest-first order
 * and unread tags, refresh after a server-side delete, and opening each message type to the screen
 * it belongs to. They also cover swipe deletion, a refresh whose network calls all fail, and a
 * swipe cancelled halfway.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.H5Activity;
import com.dallerio.woyaoyundong.adapter.MessageAdapter;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.vo.enums.H5ViewType;
import com.dallerio.woyaoyundong.module.stadiumOrderInfo.StadiumOrderInfoActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.SlideRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsActivityTest extends AppTest {

    private NewsActivity open() {
        login();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.recycler_view_list);
        // Rows appear only after the adapter is set and the first page has arrived, so both are
        // awaited.
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return news;
    }

    private static List<String> titles(NewsActivity news) {
        RecyclerView list = news.findViewById(R.id.recycler_view_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.cardtitle)).getText().toString());
        }
        return out;
    }

    private static View row(NewsActivity news, String title) {
        RecyclerView list = news.findViewById(R.id.recycler_view_list);
        // indexOf gives -1 for a missing title, and ViewGroup.getChildAt(-1) returns null, so the
        // caller's click would then fail.
        return list.getChildAt(titles(news).indexOf(title));
    }

    @Test
    public void listsTheMessagesNewestFirstAndRefreshes() throws Exception {
        NewsActivity news = open();
        assertEquals(Arrays.asList("订单支付成功", "预订提醒", "系统通知", "会员活动"), titles(news));
        // The tag view is the unread marker. It starts visible here and is hidden once a message
        // is opened.
        assertEquals(View.VISIBLE, row(news, "系统通知").findViewById(R.id.tag).getVisibility());

        RecyclerView list = news.findViewById(R.id.recycler_view_list);
        // Index 3 is the last row, 会员活动, in newest-first order. It is deleted through the API
        // directly, so only a refresh can show the change.
        String id = ((MessageAdapter) list.getAdapter()).getMessage(3).getId();
        ApiClient.create(UserApi.class).deleteMessages(new JSONObject().put("msgId", id))
                .map(new ResponseTransformer<>()).toBlocking().first();
        SwipeRefreshLayout swipe = news.findViewById(R.id.swipeRl);
        // A swipe gesture is not simulated. The spinner is turned on by hand and the listener kept
        // in the private mListener field is called, as a pull would do.
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        await(() -> titles(news).size() == 3);
        assertFalse(titles(news).contains("会员活动"));
        // Finishing the refresh must also turn the spinner off.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void opensEachMessageByItsTypeAndMarksItRead() {
        NewsActivity news = open();
        View booking = row(news, "预订提醒");
        click(booking);
        Intent order = nextStarted();
        assertEquals(StadiumOrderInfoActivity.class.getName(), order.getComponent().getClassName());
        // The booking message points at the user's newest order, the first one on page 1 with a
        // page size of 10, so the intent must carry that order's id.
        String orderId = ApiClient.create(OrderApi.class).getUserOrders(1, 10, null)
                .map(new ResponseTransformer<>()).toBlocking().first().getDataList().get(0).orderId;
        assertEquals(orderId, order.getStringExtra("orderId"));
        // Marking the message read finishes after the screen has already opened, so the tag is
        // awaited rather than checked at once.
        await(() -> booking.findViewById(R.id.tag).getVisibility() == View.GONE);

        click(row(news, "系统通知"));
        Intent plain = nextStarted();
        assertEquals(NewsDetailsActivity.class.getName(), plain.getComponent().getClassName());
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, plain).setup().get();
        assertTrue(texts(details).containsAll(Arrays.asList("系统通知", "欢迎使用我要运动，祝您运动愉快！")));

        click(row(news, "会员活动"));
        Intent web = nextStarted();
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        // The page description is sent serialised inside a bundle extra, under these two keys.
        H5ViewType page = (H5ViewType) web.getBundleExtra("h5_activity_extra").getSerializable("fragment_extra");
        assertEquals("http://web.sports-app.example/", page.getUrl());
        assertEquals("消息详情", page.getTitle());
    }

    @Test
    public void deletingAMessageRemovesItFromTheList() {
        NewsActivity news = open();
        click(row(news, "系统通知").findViewById(R.id.tv_del));
        await(() -> titles(news).size() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("订单支付成功", "预订提醒", "会员活动"), titles(news));
    }

    @Test
    public void aRefreshThatFailsStopsTheSpinner() {
        NewsActivity news = open();
        // no network: every call of the user API fails to connect
        Map<Class<?>, Object> services = ReflectionHelpers.getStaticField(ApiClient.class, "services");
        services.put(UserApi.class, Proxy.newProxyInstance(UserApi.class.getClassLoader(), new Class<?>[]{UserApi.class},
                (proxy, method, args) -> Observable.error(new ConnectException())));
        try {
            SwipeRefreshLayout swipe = news.findViewById(R.id.swipeRl);
            swipe.setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            // Lets the failing refresh call finish before the spinner is checked.
            awaitAnswers();
            assertFalse(swipe.isRefreshing());
        } finally {
            // Removing the proxy in finally restores the real client for later tests, even when an
            // assertion fails.
            services.remove(UserApi.class);
        }
    }

    @Test
    public void aCancelledSwipeSettlesTheRow() {
        NewsActivity news = open();
        SlideRecyclerView list = news.findViewById(R.id.recycler_view_list);
        View row = list.getChildAt(0);
        // Touches go at the vertical middle of the first row, so the list treats the drag as
        // acting on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger goes down at x=200 and moves left to 180 and then 170. That 30 px drag
        // scrolls the row 30 px, as checked below.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 180, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 170, y, 0));
        assertEquals(30, row.getScrollX());
        // a parent takes the gesture over: the row, less than half open, closes
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_CANCEL, 170, y, 0));
        // A second of main-looper time lets the settling scroll run its course, and computeScroll
        // then moves the row to the final position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.computeScroll();
        assertEquals(0, row.getScrollX());
    }
}
