/*
 * Tests the field-order detail screen. open passes an order id and the route the screen was
 * reached by, then waits for the order number to fill. Which buttons are visible depends on the
 * order status, the route and whether an invoice exists. Cancelling a paid order refunds the
 * balance. For a paid order, a VIP user is first asked through a backend check that reports the
 * free cancels left. showCancelResult is also called directly with built results to reach the
 * no-cancels-left branch and the fallback branch.
 */
package com.dallerio.woyaoyundong.module.stadiumOrderInfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.about_order.PayActivity;
import com.dallerio.woyaoyundong.activity.about_user.ApplyFPActivity;
import com.dallerio.woyaoyundong.activity.about_user.CheckFPActivity;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.bean.VipCancelResultBean;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.vo.enums.ToOrderInfoWay;
import com.dallerio.woyaoyundong.module.main.MainActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.dallerio.woyaoyundong.OrderFixtures.balance;
import static com.dallerio.woyaoyundong.OrderFixtures.firstOrder;
import static com.dallerio.woyaoyundong.OrderFixtures.order;
import static com.dallerio.woyaoyundong.OrderFixtures.payByBalance;
import static com.dallerio.woyaoyundong.OrderFixtures.ticketOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StadiumOrderInfoActivityTest extends AppTest {

    private StadiumOrderInfoActivity open(String orderId, ToOrderInfoWay way) {
        Intent intent = new Intent().putExtra("orderId", orderId).putExtra("toOrderInfoWay", way);
        StadiumOrderInfoActivity screen = Robolectric.buildActivity(StadiumOrderInfoActivity.class, intent).setup().get();
        // The order number is filled only after the detail loads, so a non-empty text means the
        // screen is ready.
        await(() -> ((TextView) screen.findViewById(R.id.order_no)).length() > 0);
        return screen;
    }

    private static boolean shown(StadiumOrderInfoActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void paidFieldOrderShowsItsQrCodeAndCancelRefundsTheBalance() {
        login();
        // The order fetched with "2" is shown below as 已支付, with a field and a QR code.
        OrderInfo paid = firstOrder("2");
        long before = balance();
        StadiumOrderInfoActivity screen = open(paid.orderId, ToOrderInfoWay.orderList());
        assertTrue(texts(screen).contains("订单编号: " + paid.orderNo));
        assertTrue(texts(screen).contains("订单状态: 已支付"));
        assertTrue(texts(screen).contains("场地: 1号场"));
        assertTrue(shown(screen, R.id.orderInfoQRCode_llyt));
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_order_info_qr_code)).getDrawable());

        // Cancelling first asks for confirmation. Only the positive button sends the request.
        click(screen.findViewById(R.id.tv_cancel));
        AlertDialog confirm = latestDialog();
        assertEquals("是否关闭订单？", message(confirm));
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(screen).contains("订单状态: 已取消"));
        // Cancelling refunds actualAmount to the balance. For example, a balance of 10000 fen with
        // an 8000 fen order becomes 18000.
        assertEquals(before + paid.actualAmount, balance());
        // Once the order is cancelled, the cancel button hides and the next button appears.
        assertFalse(shown(screen, R.id.tv_cancel));
        assertTrue(shown(screen, R.id.tv_next));
    }

    @Test
    public void actionButtonsFollowTheOrderStatus() {
        login();
        OrderInfo ticket = ticketOrder();
        StadiumOrderInfoActivity payable = open(ticket.orderId, ToOrderInfoWay.orderList());
        // An unpaid order offers only pay and cancel.
        assertTrue(shown(payable, R.id.tv_pay) && shown(payable, R.id.tv_cancel));
        assertFalse(shown(payable, R.id.tv_next) || shown(payable, R.id.tv_fp) || shown(payable, R.id.tv_checkfp));
        click(payable.findViewById(R.id.tv_pay));
        Intent pay = shadowOf(payable).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The order reaches the pay screen as a sticky EventBus event, so PayActivity can read it
        // after it has started.
        assertEquals(ticket.orderId, EventBus.getDefault().getStickyEvent(OrderInfo.class).orderId);

        // just paid: no cancel; invoice not yet applied for
        payByBalance(ticket);
        // Opened right after payment, the order hides cancel. Opened from the order list, as
        // further down, a paid order shows it.
        StadiumOrderInfoActivity paid = open(ticket.orderId, ToOrderInfoWay.orderCreatePaid());
        assertFalse(shown(paid, R.id.tv_cancel) || shown(paid, R.id.tv_pay) || shown(paid, R.id.tv_checkfp));
        assertTrue(shown(paid, R.id.tv_fp) && shown(paid, R.id.tv_next));
        assertTrue(shown(paid, R.id.ll_qrcode));
        click(paid.findViewById(R.id.tv_fp));
        assertEquals(ApplyFPActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
        click(paid.findViewById(R.id.tv_next));
        Intent home = shadowOf(paid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Going home clears the task, so back does not return to the order screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // a ticket row opens its entrance code in the QR dialog
        click((View) paid.findViewById(R.id.ll_qrcode).getParent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code)).getDrawable());

        // invoice applied for: check it instead
        Map<String, Object> invoice = new HashMap<>();
        invoice.put("orderId", ticket.orderId);
        invoice.put("receiverTitle", "张三");
        invoice.put("receiverName", "张三");
        invoice.put("receiverPhone", MOBILE);
        invoice.put("receiverAddress", "zs@mail.example");
        invoice.put("titleType", 0);
        ApiClient.create(OrderApi.class).submitInvoiceOrder(invoice).map(new ResponseTransformer<>()).toBlocking().first();
        StadiumOrderInfoActivity invoiced = open(ticket.orderId, ToOrderInfoWay.orderList());
        // Once an invoice exists, the check button replaces the apply button.
        assertTrue(shown(invoiced, R.id.tv_checkfp) && shown(invoiced, R.id.tv_cancel));
        assertFalse(shown(invoiced, R.id.tv_fp));
        click(invoiced.findViewById(R.id.tv_checkfp));
        Intent check = shadowOf(invoiced).getNextStartedActivity();
        // The invoice status is passed as a string extra. "2" shows as 处理中 on the check screen.
        assertEquals("2", check.getStringExtra("invoiceStatus"));
        CheckFPActivity checkScreen = Robolectric.buildActivity(CheckFPActivity.class, check).setup().get();
        // The check screen loads the invoice itself, so the test waits for the mail text.
        await(() -> ((TextView) checkScreen.findViewById(R.id.tv_get_mail)).length() > 0);
        assertTrue(texts(checkScreen).contains("处理中"));
        assertTrue(texts(checkScreen).contains("zs@mail.example"));
    }

    @Test
    public void vipCancelAsksTheBackendFirst() {
        // This account is the VIP one, so a paid order goes through the free-cancel check.
        login("13900000000", PASSWORD);
        OrderInfo unpaid = ticketOrder();
        StadiumOrderInfoActivity screen = open(unpaid.orderId, ToOrderInfoWay.orderList());
        click(screen.findViewById(R.id.tv_cancel));
        // An unpaid order gets the plain confirmation even for a VIP user.
        assertEquals("是否关闭订单？", message(latestDialog()));
        latestDialog().dismiss();

        payByBalance(unpaid);
        StadiumOrderInfoActivity paid = open(unpaid.orderId, ToOrderInfoWay.orderList());
        click(paid.findViewById(R.id.tv_cancel));
        // For a paid order, the dialog appears only after the backend answers the VIP check.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog vip = latestDialog();
        // The message reports the free cancels left, and the negative button reads 放弃 instead of
        // 取消.
        assertEquals("您还可免费取消2次，确认取消该订单吗？", message(vip));
        assertEquals("放弃", vip.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(vip.getButton(DialogInterface.BUTTON_POSITIVE));
        // The order reaches status 3 on the server, and the cancel toast is shown.
        await(() -> order(unpaid.orderId).orderStatus == 3 && "取消成功！".equals(ShadowToast.getTextOfLatestToast()));

        VipCancelResultBean noTimes = new VipCancelResultBean();
        noTimes.setVip(true);
        noTimes.setNoTimes(true);
        noTimes.setMessage("您的VIP免费取消次数已用完，该订单不能取消");
        // Calling showCancelResult directly with a built result reaches the no-cancels-left branch
        // without spending the account's free cancels.
        paid.showCancelResult(noTimes);
        AlertDialog used = latestDialog();
        assertEquals("好的", used.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // With no cancels left, the dialog only offers an acknowledgement and hides the negative
        // button.
        assertEquals(View.GONE, used.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // An empty result, not marked as VIP, falls back to the plain confirmation with 取消 as its
        // negative button.
        paid.showCancelResult(new VipCancelResultBean());
        assertEquals("是否关闭订单？", message(latestDialog()));
        assertEquals("取消", latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
