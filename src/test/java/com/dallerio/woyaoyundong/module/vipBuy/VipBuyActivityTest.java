/*
 * Robolectric tests for VipBuyActivity: the rule list and its single selection, the pay-way switch
 * between Alipay and WeChat, the agreement link, and an order run through payment. openWithRules
 * waits until three rule rows are laid out. selection reads the adapter's isSelect flags in list
 * order, so a choice can be compared as a list such as [1, 0, 0]. The paying test creates an
 * order, takes the intent sent to the WeChat payment screen, and then feeds back a failed and then
 * a paid pay_result. It checks the progress, the toast, the user's open status and when the screen
 * finishes.
 */
package com.dallerio.woyaoyundong.module.vipBuy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.ProtocolActivity;
import com.dallerio.woyaoyundong.adapter.VipBuyRuleAdapter;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.bean.VipRuleBean;
import com.dallerio.woyaoyundong.model.bean.ParamsPayOrder;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.vo.enums.PayResult;
import com.dallerio.woyaoyundong.util.PriceFormat;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipBuyActivityTest extends AppTest {

    private static VipBuyActivity openWithRules() {
        VipBuyActivity a = Robolectric.buildActivity(VipBuyActivity.class).setup().get();
        await(() -> rules(a).getChildCount() == 3);
        return a;
    }

    private static RecyclerView rules(Activity a) {
        return a.findViewById(R.id.vip_buy_rcly);
    }

    private static List<Integer> selection(Activity a) {
        List<Integer> out = new ArrayList<>();
        for (VipRuleBean rule : ((VipBuyRuleAdapter) rules(a).getAdapter()).getItems()) {
            out.add(rule.getIsSelect());
        }
        return out;
    }

    /**
     * getCreatedFromResId gives the resource the ImageView's drawable was loaded from, so a check
     * mark can be compared directly with R.mipmap ids.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rulesAreListedWithTheFirstChosenAndATapChoosesAnother() {
        login();
        VipBuyActivity a = openWithRules();
        assertEquals("张三", ((TextView) a.findViewById(R.id.vip_buy_username_tv)).getText().toString());
        assertEquals("未开通", ((TextView) a.findViewById(R.id.vip_buy_open_statu_tv)).getText().toString());
        // The first row shows the current price, the rule name and the original price. The amounts
        // 1900 and 3000 go through PriceFormat, so the test follows whatever format it produces.
        assertEquals(Arrays.asList("现价", PriceFormat.format(1900), "月卡会员", "原价", PriceFormat.format(3000)),
                texts(rules(a).getChildAt(0)));
        // Only the first rule starts selected, with isSelect 1 for the chosen rule and 0 for the
        // others.
        assertEquals(Arrays.asList(1, 0, 0), selection(a));

        // The tap goes to the row's inner layout, and afterwards only the third rule is selected,
        // so choosing one clears the others.
        rules(a).getChildAt(2).findViewById(R.id.item_vip_buy_llyt).performClick();
        assertEquals(Arrays.asList(0, 0, 1), selection(a));
    }

    @Test
    public void payWayRowsSwitchBetweenAlipayAndWechat() {
        VipBuyActivity a = Robolectric.buildActivity(VipBuyActivity.class).setup().get();
        // Each tap checks its own row and unchecks the other, compared by the mipmap each image
        // was created from.
        a.findViewById(R.id.vip_buy_wechat_llyt).performClick();
        assertEquals(R.mipmap.checked, image(a, R.id.vip_buy_wechat_iv));
        assertEquals(R.mipmap.uncheck, image(a, R.id.vip_buy_alipay_iv));
        a.findViewById(R.id.vip_buy_alipay_llyt).performClick();
        assertEquals(R.mipmap.checked, image(a, R.id.vip_buy_alipay_iv));
        assertEquals(R.mipmap.uncheck, image(a, R.id.vip_buy_wechat_iv));
    }

    @Test
    public void theAgreementLinkOpensTheVipPolicy() {
        VipBuyActivity a = Robolectric.buildActivity(VipBuyActivity.class).setup().get();
        TextView agreement = a.findViewById(R.id.vip_buy_agreement_tv);
        Spanned text = (Spanned) agreement.getText();
        // The first ClickableSpan in the agreement text must cover exactly 服务协议, and onClick is
        // called directly rather than through a simulated touch.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("服务协议", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(agreement);
        Intent policy = nextStarted();
        assertEquals(ProtocolActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://policy.example/vipPolicy.html", policy.getStringExtra("url"));
    }

    @Test
    public void payingCreatesTheVipOrderAndHandsItToThePaymentScreenWhichAnswersUnpaid() {
        login();
        VipBuyActivity a = openWithRules();
        // Choosing the second rule and WeChat leads to WXPayEntryActivity with request code 8 and
        // payment type 5.
        rules(a).getChildAt(1).findViewById(R.id.item_vip_buy_llyt).performClick();
        a.findViewById(R.id.vip_buy_wechat_llyt).performClick();
        a.findViewById(R.id.vip_buy_gopay_btn).performClick();

        ShadowActivity shadow = shadowOf(a);
        // The payment screen is started only after the order comes back, so the test waits for
        // that start before taking it.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(8, pay.requestCode);
        assertEquals("com.dallerio.woyaoyundong.wxapi.WXPayEntryActivity", pay.intent.getComponent().getClassName());
        assertEquals(5, pay.intent.getIntExtra("payment_type", 0));
        // The charge is a Parcelable under a key named like a PaymentActivity constant, and its
        // payReturnesult must carry a prepayid field.
        ParamsPayOrder charge = pay.intent.getParcelableExtra("com.dallerio.woyaoyundong.activity.PaymentActivity.CHARGE");
        assertEquals(5, charge.paymentType);
        assertTrue(charge.payReturnesult.contains("prepayid"));
        // The progress stays up while the payment screen is open and is cleared when its answer
        // arrives.
        assertTrue(a.isProgressShowing());

        // the billing stand-ins answer unpaid: the screen stays, the user is not VIP
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", PayResult.FAIL.getStatus()));
        assertFalse(a.isProgressShowing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Reads the user back from the API directly, blocking on the RxJava 1 Observable, to prove
        // the failed payment left the open status at 0.
        User user = ApiClient.create(UserApi.class).getAppUser().map(new ResponseTransformer<User>()).toBlocking().first();
        assertEquals(0, user.getOpenStatus());

        // a paid answer closes the screen with RESULT_OK shortly after
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", PayResult.SUCCESS.getStatus()));
        // The close is posted with a delay, so it has not happened right after the result; idling
        // the main looper for 100 ms lets it run.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
