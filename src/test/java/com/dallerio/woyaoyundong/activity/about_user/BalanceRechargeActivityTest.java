/*
 * Drives the balance recharge screen against the test backend. A logged-in user first taps
 * recharge with an empty field, then enters a card secret, which the field groups in fours. The
 * balance on screen and in the session then rises by 10000 fen. Reusing the same secret is
 * refused, and the balance stays as it was. A screen opened without a login finishes at once.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.model.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BalanceRechargeActivityTest extends AppTest {

    @Test
    public void cardSecretTopsUpTheBalance() {
        // The starting balance is read before the screen is built, so every later amount is
        // checked relative to it.
        long balance = login().getAccount().getBalance();
        BalanceRechargeActivity a = Robolectric.buildActivity(BalanceRechargeActivity.class).setup().get();
        assertEquals(yuan(balance), a.tvBalance.getText().toString());

        click(a.tvAddBalence);
        assertEquals("请输入卡密", ShadowToast.getTextOfLatestToast());

        a.loginUserEdit.setText("1234567812345678");
        // The field rewrites its own text, so what is read back differs from what was set: 16
        // digits come back as four groups of four.
        assertEquals("1234 5678 1234 5678", a.loginUserEdit.getText().toString());
        click(a.tvAddBalence);
        await(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // Balances are in fen, so, for example, 5000 before becomes yuan(15000), which is
        // "150.00".
        assertEquals(yuan(balance + 10000), a.tvBalance.getText().toString());
        assertEquals(balance + 10000, SessionManager.getInstance().getUserInfo().getUser().getAccount().getBalance());

        // a used secret is refused with the server's message
        click(a.tvAddBalence);
        await(() -> "该卡密已被使用".equals(ShadowToast.getTextOfLatestToast()));
        // The refused secret must leave the balance where the first recharge put it.
        assertEquals(yuan(balance + 10000), a.tvBalance.getText().toString());
    }

    /**
     * Turns fen into yuan with two decimals, for example 12345 into "123.45". %.2f uses the
     * default locale's decimal mark.
     */
    private static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    @Test
    public void closesWithoutLogin() {
        assertTrue(Robolectric.buildActivity(BalanceRechargeActivity.class).setup().get().isFinishing());
    }
}
