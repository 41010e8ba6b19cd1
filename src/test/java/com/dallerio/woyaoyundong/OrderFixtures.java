/*
 * Static helpers for the order and payment tests: blocking OrderApi and UserApi calls that create,
 * read and pay orders and read the balance, plus text entry into the latest dialog. ticketOrder
 * reads the user id from SessionManager, so AppTest.login must run first. input and editText work
 * on the dialog Robolectric recorded last and run the main looper through AppTest.click.
 */
package com.dallerio.woyaoyundong;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.CreateTicketOrder;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Orders for the order/payment screen tests, made and read through the app's own OrderApi, and the
 * dialog input those screens need.
 */
public final class OrderFixtures {

    private OrderFixtures() {
    }

    /** Two adult tickets (K1, 40.00 each) at tenant T1 for the logged-in user: an unpaid ticket order. */
    public static OrderInfo ticketOrder() {
        String userId = SessionManager.getInstance().getUserInfo().getUser().getId();
        return ApiClient.create(OrderApi.class)
                .createTicketOrder(new CreateTicketOrder(userId,
                        Collections.singletonList(new CreateTicketOrder.OrderTicketBean("K1", 2))))
                .map(new ResponseTransformer<OrderInfo>()).toBlocking().first();
    }

    /**
     * Reads the order as the server holds it now, such as its status after paying.
     */
    public static OrderInfo order(String orderId) {
        return ApiClient.create(OrderApi.class).getOrder(orderId)
                .map(new ResponseTransformer<OrderInfo>()).toBlocking().first();
    }

    /** The logged-in user's orders with the given status ("1" payable, "2" paid), newest first. */
    public static OrderInfo firstOrder(String status) {
        // Page 1 of size 10; get(0) throws IndexOutOfBoundsException when the user has no order
        // with that status.
        return ApiClient.create(OrderApi.class).getUserOrders(1, 10, status)
                .map(new ResponseTransformer<com.selbemex.library.rx.pagination.Pagination<OrderInfo>>())
                .toBlocking().first().getDataList().get(0);
    }

    public static OrderInfo payByBalance(OrderInfo order) {
        // Blocking call that returns the order as the server answers after payment.
        return ApiClient.create(OrderApi.class).payOrder(order.orderId, 1, null, null, null, null, null)
                .map(new ResponseTransformer<OrderInfo>()).toBlocking().first();
    }

    public static long balance() {
        User user = ApiClient.create(UserApi.class).getAppUser()
                .map(new ResponseTransformer<User>()).toBlocking().first();
        // Fetches the user again so the balance includes payments made since login.
        return user.getAccount().getBalance();
    }

    /** Types into the latest InputDialogs dialog and presses OK; the dialog stays open on bad input. */
    public static Dialog input(String text) {
        // The cast fails if the latest dialog is not a support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fills the first EditText found depth-first in the dialog's window.
        editText(dialog.getWindow().getDecorView()).setText(text);
        // click runs the main looper, so the button's handler has finished when input returns.
        AppTest.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    private static EditText editText(View view) {
        // Depth-first search returning the first EditText, or null when there is none; input then
        // throws NullPointerException.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
