/*
 * Checks the points summary screen. Once the user's points load, it shows the total and what each
 * source contributed, and each row opens its own detail or shop screen. text reads a TextView by
 * id. opens clicks a view, checks which activity was started and returns the intent, so a test can
 * build that screen with the same extras. Without a login, loading fails with a toast and the
 * total stays empty.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.Intent;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyIntegralActivityTest extends AppTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The returned intent carries whatever extras the summary screen passed, which the detail
     * screens below rely on.
     */
    private static Intent opens(MyIntegralActivity points, int id, Class<?> opens) {
        click(points.findViewById(id));
        Intent next = nextStarted();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsWherePointsCameFromAndOpensEachPart() {
        login();
        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        // The total is filled in asynchronously, so an empty text means the data has not arrived
        // yet.
        await(() -> text(points, R.id.number_integral).length() > 0);
        // 1200 seeded sign-in points, 80 from the paid 80-yuan order, 13 from 135 minutes of sport
        assertEquals("1293", text(points, R.id.number_integral));
        // Each source shows with a plus sign: +80 from orders, +1200 from sign-in and +13 from
        // sport, which add up to 1293.
        assertEquals("+80", text(points, R.id.tv_integral_umber));
        assertEquals("+1200", text(points, R.id.tv_integral_umbers));
        assertEquals("+13", text(points, R.id.tv_play_integral_number));
        // Nothing has been spent yet, and the used total still carries a minus sign.
        assertEquals("-0", text(points, R.id.tv_total_used));

        Intent sign = opens(points, R.id.rl_singn_interal, QianDaoInteralActivity.class);
        assertTrue(texts(Robolectric.buildActivity(QianDaoInteralActivity.class, sign).setup().get()).contains("+1200"));
        Intent play = opens(points, R.id.rl_play_interal, CardInteralActivity.class);
        CardInteralActivity card = Robolectric.buildActivity(CardInteralActivity.class, play).setup().get();
        // The sport detail loads its own list, so the +13 row appears only after a wait.
        await(() -> texts(card).contains("+13"));
        opens(points, R.id.rl_order_interal, OrderInteralActivity.class);
        opens(points, R.id.exchange, InteralMailActivity.class);
        opens(points, R.id.exchangeRecord, ExchangeRecordActivity.class);
        Intent explain = opens(points, R.id.tv_integral_say, InteralExplanActivity.class);
        assertTrue(texts(Robolectric.buildActivity(InteralExplanActivity.class, explain).setup().get()).contains("积分说明"));
        // The question icon opens the same explanation screen as the text link.
        opens(points, R.id.iv_question, InteralExplanActivity.class);
    }

    @Test
    public void aLoggedOutUserIsToldTheLoadFailed() {
        MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        await(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load the total stays empty instead of showing zero.
        assertEquals("", text(points, R.id.number_integral));
    }
}
