/*
 * Covers the points shop exchange flow. pick opens the shop list, taps the named product and
 * builds the product screen from the intent that tap started. exchange submits, confirms the
 * dialog and builds the result screen. One test spends points and finds the product in the
 * exchange records. The other uses an account too poor for its product and sees the failure text.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MailActivityTest extends AppTest {

    /** Taps the product in the points shop and opens the product screen it hands it to. */
    private static MailActivity pick(String product) {
        InteralMailActivity shop = Robolectric.buildActivity(InteralMailActivity.class).setup().get();
        RecyclerView list = shop.findViewById(R.id.list);
        await(() -> list.getChildCount() > 0);
        // Every row whose name matches is clicked. With no match, no intent is started and the
        // checks below cannot pass.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (product.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                click(list.getChildAt(i));
            }
        }
        // The product screen is built from the very intent the shop started, so it gets whatever
        // extras the shop put in.
        Intent next = nextStarted();
        assertEquals(MailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MailActivity.class, next).setup().get();
    }

    /** Confirms the exchange and opens the result screen it leads to. */
    private static ExchangeResultActivity exchange(MailActivity mail) {
        click(mail.findViewById(R.id.submit));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // A one-slot array lets the lambda store the intent it found, since a lambda cannot assign
        // a local variable.
        Intent[] result = new Intent[1];
        // The result screen starts only after the exchange answer arrives, so the condition keeps
        // asking nextStarted and keeps the first non-null intent.
        await(() -> (result[0] = nextStarted()) != null);
        assertEquals(ExchangeResultActivity.class.getName(), result[0].getComponent().getClassName());
        return Robolectric.buildActivity(ExchangeResultActivity.class, result[0]).setup().get();
    }

    @Test
    public void exchangesAProductForPointsAndRecordsIt() {
        login();
        MailActivity mail = pick("运动毛巾");
        // The product screen must show the name, the 500-point price and the validity period
        // handed over from the shop.
        assertTrue(texts(mail).containsAll(Arrays.asList("运动毛巾", "500", "有效期:2024.01.01-2099.12.31")));
        ExchangeResultActivity result = exchange(mail);
        // 1293 points before the 500-point towel
        assertTrue(texts(result).containsAll(Arrays.asList("兑换成功", "兑换成功，剩余积分793")));
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class).setup().get();
        // Records load on their own, so the test waits until the exchanged towel appears.
        await(() -> texts(records).contains("运动毛巾"));
    }

    @Test
    public void tooFewPointsFailTheExchange() {
        // This second account has too few points for this product, so the exchange reaches the
        // result screen as a failure.
        login("13900000000", PASSWORD);
        ExchangeResultActivity result = exchange(pick("羽毛球一筒"));
        assertTrue(texts(result).contains("兑换失败"));
        assertFalse(texts(result).contains("兑换成功"));
    }
}
