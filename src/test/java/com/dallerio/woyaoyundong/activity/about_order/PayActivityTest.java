/*
 * Tests paying a ticket order created by OrderFixtures. open() posts the order as a sticky
 * EventBus event before building PayActivity, then waits until sumprice is filled. choose() taps a
 * payment row and waits for the pay button to become enabled. Each outcome is checked against
 * backend state read again through order() and balance(), with amounts in cents: 8000 is ¥80.00.
 */
package com.dallerio.woyaoyundong.activity.about_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.vo.enums.PayResult;
import com.dallerio.woyaoyundong.module.stadiumOrderInfo.StadiumOrderInfoActivity;
import com.dallerio.woyaoyundong.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dallerio.woyaoyundong.OrderFixtures.balance;
import static com.dallerio.woyaoyundong.OrderFixtures.order;
import static com.dallerio.woyaoyundong.OrderFixtures.ticketOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends AppTest {

    /** The order as the confirmation screens hand it over: a sticky event, then the screen. */
    private PayActivity open(OrderInfo order) {
        // Sticky, so the event still reaches the screen even though the screen subscribes only
        // after it is posted.
        EventBus.getDefault().postSticky(order);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        await(() -> ((TextView) pay.findViewById(R.id.sumprice)).length() > 0);
        return pay;
    }

    /**
     * The pay button stays disabled until a payment way is chosen, so the wait confirms that the
     * row was accepted.
     */
    private static void choose(PayActivity pay, int row) {
        click(pay.findViewById(row));
        await(() -> pay.findViewById(R.id.pay).isEnabled());
    }

    @Test
    public void balancePaymentMarksTheOrderPaidAndOpensTheDetail() {
        login();
        OrderInfo order = ticketOrder();
        long before = balance();
        PayActivity pay = open(order);
        assertEquals("¥80.00", ((TextView) pay.findViewById(R.id.sumprice)).getText().toString());
        assertFalse(pay.findViewById(R.id.pay).isEnabled());

        click(pay.findViewById(R.id.tv_rule));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        choose(pay, R.id.ll_pay_sport);
        assertTrue(((CheckBox) pay.findViewById(R.id.pay_sport)).isChecked());
        click(pay.findViewById(R.id.pay));
        // Each poll advances the main looper by 100 ms, so delayed main-thread work can run until
        // the screen finishes.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pay.isFinishing();
        });
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(StadiumOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.orderId, next.getStringExtra("orderId"));
        assertEquals(2, order(order.orderId).orderStatus);
        assertEquals(before - 8000, balance());
    }

    @Test
    public void alipayWechatAndUnionPayLeaveTheOrderUnpaid() {
        login();
        OrderInfo order = ticketOrder();
        PayActivity pay = open(order);
        for (int row : new int[]{R.id.ll_pay_alipay, R.id.ll_pay_wx}) {
            choose(pay, row);
            click(pay.findViewById(R.id.pay));
            await(() -> shadowOf(pay).peekNextStartedActivity() != null);
            Intent charge = shadowOf(pay).getNextStartedActivity();
            assertEquals(WXPayEntryActivity.class.getName(), charge.getComponent().getClassName());
            Activity wx = Robolectric.buildActivity(WXPayEntryActivity.class, charge).setup().get();
            await(wx::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(wx).getResultCode());
            shadowOf(pay).receiveResult(charge, Activity.RESULT_OK, shadowOf(wx).getResultIntent());
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        }
        choose(pay, R.id.ll_pay_apple);
        click(pay.findViewById(R.id.pay));
        // UnionPay's stand-in opens nothing: the backend has the pay string, the screen stays.
        await(() -> order(order.orderId).paramsPayOrder.paymentType == 6);
        // 300 ms of wall time gives any late start or finish a chance to appear before the test
        // asserts that none happened.
        long settle = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > settle);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals(1, order(order.orderId).orderStatus);
    }

    @Test
    public void memberCardPaysAtTheCardPrice() {
        login();
        OrderInfo order = ticketOrder();
        PayActivity pay = open(order);
        click(pay.findViewById(R.id.ll_pay_card));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        await(() -> pay.findViewById(R.id.pay).isEnabled());
        assertEquals("8800100001", ((TextView) pay.findViewById(R.id.tv_card_no)).getText().toString());
        assertEquals("应付¥64.00", ((TextView) pay.findViewById(R.id.payprice)).getText().toString());
        click(pay.findViewById(R.id.pay));
        await(() -> order(order.orderId).orderStatus == 2);
        assertEquals(6400, order(order.orderId).actualAmount);
    }

    @Test
    public void aProviderSuccessIsCheckedWithTheBackendBeforeTheDetailOpens() {
        login();
        OrderInfo order = ticketOrder();
        PayActivity pay = open(order);
        choose(pay, R.id.ll_pay_alipay);
        click(pay.findViewById(R.id.pay));
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent charge = shadowOf(pay).getNextStartedActivity();
        shadowOf(pay).receiveResult(charge, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", PayResult.SUCCESS.getStatus()));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pay.isFinishing();
        });
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(StadiumOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.orderId, next.getStringExtra("orderId"));
    }

    @Test
    public void noWayIsChosenBeforeTheAgreementIsTicked() {
        login();
        PayActivity pay = open(ticketOrder());
        click(pay.findViewById(R.id.check_rule));
        click(pay.findViewById(R.id.ll_pay_sport));
        await(() -> "请先同意服务协议".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((CheckBox) pay.findViewById(R.id.pay_sport)).isChecked());
        assertFalse(pay.findViewById(R.id.pay).isEnabled());
    }
}
