/*
 * Drives the ticket-buying flow for item I3 from the ticket list through confirmation to payment.
 * open() fetches the item through TenantApi, puts its StadiumInfoVO into the intent and waits
 * until both ticket rows exist. row() then finds a row by its name, and the tests tap the plus,
 * minus and commit views on it. Each started intent is followed by building the named screen with
 * start(), and the resulting order is read back through OrderApi. start() keeps every controller
 * in screens so that destroyScreens() can destroy them after each test.
 */
package com.dallerio.woyaoyundong.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.about_order.OrderListActivity;
import com.dallerio.woyaoyundong.activity.about_order.OrderSureTicketActivity;
import com.dallerio.woyaoyundong.activity.about_order.PayActivity;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.bean.StadiumItemInfo;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StadiumTicketActivityTest extends AppTest {

    /**
     * Controllers of the screens built through start(), in build order. JUnit 4 creates a new
     * instance for every test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The order screens register on EventBus; destroying them unregisters them. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    /**
     * setup() takes the screen through create, start, resume and visible with the given intent.
     * The controller is recorded before the activity is returned, so teardown reaches it even if
     * the test fails later.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The tickets of item I3 (成人票 40 yuan, 儿童票 20 yuan). */
    private StadiumTicketActivity open() {
        // Reads the item synchronously through the same client the app uses. ResponseTransformer
        // maps the response to the StadiumItemInfo whose stadium item becomes the VO extra.
        StadiumItemInfo info = ApiClient.create(TenantApi.class).getStadiumItemInfo("I3")
                .map(new ResponseTransformer<StadiumItemInfo>()).toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StadiumTicketActivity.class)
                .putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(info.getStadiumItem()));
        StadiumTicketActivity a = start(StadiumTicketActivity.class, intent);
        // The ticket rows are filled after setup, so the screen is usable only once llTickets
        // holds both of them.
        await(() -> a.llTickets.getChildCount() == 2);
        return a;
    }

    /**
     * Compares the tv_ticket_name text of each child of llTickets. A missing name fails the test
     * with that name as the message instead of returning null.
     */
    private static View row(StadiumTicketActivity a, String name) {
        for (int i = 0; i < a.llTickets.getChildCount(); i++) {
            View row = a.llTickets.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_ticket_name)).getText().toString())) return row;
        }
        throw new AssertionError(name);
    }

    /**
     * Only one ticket kind may have a count at a time, and the total is count × price: 1 adult at
     * 40 gives "￥40.0".
     */
    @Test
    public void oneKindPerOrderAndTheTotal() {
        StadiumTicketActivity a = open();
        View adult = row(a, "成人票"), child = row(a, "儿童票");
        assertEquals("全天", ((TextView) child.findViewById(R.id.tv_ticket_time)).getText().toString());
        // Committing with no count only toasts; nothing is started.
        click(a.tvCommit);
        assertEquals("请选择票券！", ShadowToast.getTextOfLatestToast());

        click(adult.findViewById(R.id.add));
        assertEquals("1", ((TextView) adult.findViewById(R.id.tv_ticket_book_count)).getText().toString());
        assertEquals("￥40.0", a.tvPrice.getText().toString());
        // While the adult count is above 0, the child row is disabled, and its plus toasts and
        // leaves the count at "0".
        assertFalse(child.isEnabled());
        click(child.findViewById(R.id.add));
        assertEquals("一个订单只能选择一种票券哦", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) child.findViewById(R.id.tv_ticket_book_count)).getText().toString());

        // a second tap within 350 ms is dropped; the minus takes the count back to 0 and frees the rows
        click(adult.findViewById(R.id.add));
        assertEquals("1", ((TextView) adult.findViewById(R.id.tv_ticket_book_count)).getText().toString());
        // Taking the adult count back to 0 re-enables the child row and resets the total to
        // "￥0.0".
        click(adult.findViewById(R.id.reduce));
        assertEquals("0", ((TextView) adult.findViewById(R.id.tv_ticket_book_count)).getText().toString());
        assertTrue(child.isEnabled());
        assertEquals("￥0.0", a.tvPrice.getText().toString());
    }

    /**
     * Without login, committing a chosen ticket starts LoginActivity rather than the confirmation
     * screen.
     */
    @Test
    public void commitNeedsLogin() {
        StadiumTicketActivity a = open();
        click(row(a, "成人票").findViewById(R.id.add));
        click(a.tvCommit);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * After login, the confirmation screen shows the line and total. Its commit creates the order,
     * finishes the screen, starts PayActivity and leaves the order as a sticky OrderInfo event.
     * The backend stores the amount in cents: 1 × 40 yuan = 4000.
     */
    @Test
    public void ticketOrderIsCreatedAndGoesOnToPay() {
        login();
        StadiumTicketActivity a = open();
        View adult = row(a, "成人票");
        click(adult.findViewById(R.id.add));
        click(a.tvCommit);
        // Polls, because the confirmation intent may be started only after asynchronous work.
        Intent sure = awaitStarted();
        assertEquals(OrderSureTicketActivity.class.getName(), sure.getComponent().getClassName());

        OrderSureTicketActivity confirm = start(OrderSureTicketActivity.class, sure);
        assertTrue(texts(confirm).contains("项目: 成人票 (1张)"));
        assertTrue(texts(confirm).contains("总计￥40.0"));
        click(confirm.findViewById(R.id.tv_commit));
        await(confirm::isFinishing);
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
        // PayActivity is never built here; the order id comes from the sticky event the
        // confirmation screen posted.
        OrderInfo paying = EventBus.getDefault().getStickyEvent(OrderInfo.class);
        OrderInfo order = ApiClient.create(OrderApi.class).getOrder(paying.orderId)
                .map(new ResponseTransformer<OrderInfo>()).toBlocking().first();
        assertEquals(4000, order.orderAmount);
        assertEquals("成人票", order.orderField.get(0).ticketName);
    }

    /**
     * The same confirmation intent is used twice. The first commit leaves an unpaid order. The
     * second commit shows an AlertDialog whose positive button opens OrderListActivity with
     * order_unpay set to true. That list holds exactly that one order, marked 待支付.
     */
    @Test
    public void anUnpaidOrderLeadsToTheUnpaidList() {
        login();
        StadiumTicketActivity a = open();
        click(row(a, "儿童票").findViewById(R.id.add));
        click(a.tvCommit);
        Intent sure = awaitStarted();
        OrderSureTicketActivity first = start(OrderSureTicketActivity.class, sure);
        click(first.findViewById(R.id.tv_commit));
        await(first::isFinishing);
        // Takes the PayActivity intent out of the way, so that the next nextStarted() yields the
        // order list.
        nextStarted();

        OrderSureTicketActivity second = start(OrderSureTicketActivity.class, sure);
        click(second.findViewById(R.id.tv_commit));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent list = nextStarted();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("order_unpay", false));

        OrderListActivity orders = start(OrderListActivity.class, list);
        ListView rows = orders.findViewById(R.id.lv_orders);
        // The adapter is set only after the orders load, so the count is read after that.
        await(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        assertTrue(rows.getAdapter().getItem(0).toString().contains("待支付"));
    }

    /**
     * The intent carries only the item and no ticket selection, so the confirmation screen is
     * already finishing when setup returns.
     */
    @Test
    public void withoutATicketMapTheConfirmPageCloses() {
        StadiumItemInfo info = ApiClient.create(TenantApi.class).getStadiumItemInfo("I3")
                .map(new ResponseTransformer<StadiumItemInfo>()).toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSureTicketActivity.class)
                .putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(info.getStadiumItem()));
        assertTrue(start(OrderSureTicketActivity.class, intent).isFinishing());
    }

    /**
     * The one-element array lets the polling lambda hand back the non-null intent it observed, so
     * the intent is not fetched a second time.
     */
    private static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }
}
