/*
 * Robolectric tests for a stadium item's slot-booking grid cover choosing free slots, the
 * four-slot cap, and the login and VIP checks before committing. They also cover the handoff to
 * order confirmation and payment, and the reload after an order. The grid gets its date list as a
 * sticky ChooseDay event on the default EventBus and its item as an intent extra, so open posts
 * the sticky event before building the activity. Every started controller is recorded so the
 * @After method can destroy it, and blocks walks the grid's rows and cells and filters them by
 * block type.
 */
package com.dallerio.woyaoyundong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.about_order.OrderSureActivity;
import com.dallerio.woyaoyundong.activity.about_order.PayActivity;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.model.bean.ChooseDay;
import com.dallerio.woyaoyundong.model.bean.StadiumItemInfo;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.CreateStadiumResourceOrder;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.module.vipBuy.VipBuyActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.ResourcesBlockView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StadiumFieldResourceActivityTest extends AppTest {

    /**
     * Controllers of every activity started in a test, destroyed in the order they were started
     * once the test ends.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screens register on EventBus; destroying them unregisters them. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
    }

    private <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        // setup() drives the activity to resumed, so it has read the sticky ChooseDay and its
        // intent before the test acts on it.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** The grid of item I1 (a VIP-open stadium: 7 dates plus 2 VIP-only ones) on the date at index. */
    private ActivityController<StadiumFieldResourceActivity> open(int dateIndex) {
        // Fetches the item detail through the same API client the app uses, blocking until the
        // first emission so the booking dates exist before the screen starts. The
        // ResponseTransformer unwraps the response into a StadiumItemInfo.
        StadiumItemInfo info = ApiClient.create(TenantApi.class).getStadiumItemInfo("I1")
                .map(new ResponseTransformer<StadiumItemInfo>()).toBlocking().first();
        // Posted as sticky so the activity, which registers after the post, still receives it.
        // dateIndex picks the tab the grid opens on; with nine dates, index 8 is the last.
        EventBus.getDefault().postSticky(new ChooseDay(dateIndex, info.getAllowBookingNo()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StadiumFieldResourceActivity.class)
                .putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(info.getStadiumItem()));
        ActivityController<StadiumFieldResourceActivity> controller = start(StadiumFieldResourceActivity.class, intent);
        StadiumFieldResourceActivity a = controller.get();
        // The grid fills asynchronously; any child at all means loading has started to produce
        // rows.
        await(() -> a.resourcesView.getChildCount() > 0);
        return controller;
    }

    /** The slot blocks of the grid with the given type (3 free, 2 booked, 4 chosen). */
    private static List<ResourcesBlockView> blocks(StadiumFieldResourceActivity a, int type) {
        List<ResourcesBlockView> out = new ArrayList<>();
        // Row 0 and column 0 are skipped, leaving only slot cells. Every other cell is cast to
        // ResourcesBlockView, so a different view type there would throw.
        for (int r = 1; r < a.resourcesView.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) a.resourcesView.getChildAt(r);
            for (int c = 1; c < row.getChildCount(); c++) {
                ResourcesBlockView block = (ResourcesBlockView) row.getChildAt(c);
                if (block.type == type) out.add(block);
            }
        }
        return out;
    }

    @Test
    public void bookedSlotBecomesAnOrderAndTheGridReloads() {
        login();
        ActivityController<StadiumFieldResourceActivity> controller = open(1);
        StadiumFieldResourceActivity a = controller.get();
        int booked = blocks(a, 2).size();
        // Before anything is chosen, free plus booked slots add up to 12 on this date, so no slot
        // starts out chosen.
        assertEquals(3 * 4, blocks(a, 3).size() + booked);
        ResourcesBlockView slot = blocks(a, 3).get(0);
        // Clicking a free slot turns it into the chosen type 4 and puts its price into the
        // summary.
        click(slot);
        assertEquals(4, slot.type);
        assertTrue(texts(a).stream().anyMatch(t -> t.contains("60.00")));
        // Commit opens OrderSureActivity for a result with request code 10000. It leaves a sticky
        // CreateStadiumResourceOrder holding one field entry per chosen slot.
        click(a.findViewById(R.id.tvCommit));

        ShadowActivity.IntentForResult sure = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderSureActivity.class.getName(), sure.intent.getComponent().getClassName());
        assertEquals(10000, sure.requestCode);
        CreateStadiumResourceOrder order = EventBus.getDefault().getStickyEvent(CreateStadiumResourceOrder.class);
        assertEquals(1, order.getOrderDetailField().size());

        // The confirmation screen starts from the exact captured intent, so it sees the same
        // extras and the same sticky order.
        OrderSureActivity confirm = start(OrderSureActivity.class, sure.intent).get();
        assertTrue(texts(confirm).contains("朝阳全民健身中心(羽毛球馆)"));
        click(confirm.findViewById(R.id.tv_commit));
        await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());

        // back on the grid the slot is taken
        shadowOf(a).receiveResult(sure.intent, Activity.RESULT_OK, null);
        // After RESULT_OK is delivered, a pause and resume make the grid reload, and the ordered
        // slot now counts as booked: one more than before.
        controller.pause().resume();
        await(() -> blocks(a, 2).size() == booked + 1);
    }

    @Test
    public void atMostFourSlotsAndLoginFirst() {
        // No login here, so choosing slots works but committing them goes to the login screen.
        StadiumFieldResourceActivity a = open(2).get();
        List<ResourcesBlockView> free = blocks(a, 3);
        // Five clicks on different free slots: the fifth is refused with the limit toast, leaving
        // four chosen.
        for (int i = 0; i < 5; i++) {
            click(free.get(i));
        }
        assertEquals(4, blocks(a, 4).size());
        assertEquals("同一订单最多不能超过4个场地哦！", ShadowToast.getTextOfLatestToast());
        // tapping a chosen one drops it again
        click(free.get(0));
        assertEquals(3, blocks(a, 4).size());

        click(a.findViewById(R.id.tvCommit));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void vipOnlyDateAsksForVipAndVipResultOpensIt() {
        login();
        // Index 8 is one of the two VIP-only dates that follow the seven ordinary ones, and its
        // tab shows the VIP flag.
        StadiumFieldResourceActivity a = open(8).get();
        assertEquals(9, a.tabLayout.getTabCount());
        assertEquals(View.VISIBLE, a.tabLayout.getTabAt(8).getCustomView()
                .findViewById(R.id.stadium_date_item_vip_flag_iv).getVisibility());
        click(blocks(a, 3).get(0));
        // Committing on a VIP-only date shows the common dialog offering VIP instead of starting
        // the order screen.
        click(a.findViewById(R.id.tvCommit));

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("开通VIP享提前9天预订，好场地不等人~",
                ((TextView) dialog.findViewById(R.id.dialog_common_content_tv)).getText().toString());
        // Confirming the dialog opens VipBuyActivity for a result with request code 115.
        click(dialog.findViewById(R.id.dialog_common_sure_tv));
        ShadowActivity.IntentForResult buy = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VipBuyActivity.class.getName(), buy.intent.getComponent().getClassName());
        assertEquals(115, buy.requestCode);

        // RESULT_OK from the VIP purchase shows the success toast and sets the session user's open
        // status to 1.
        shadowOf(a).receiveResult(buy.intent, Activity.RESULT_OK, null);
        assertEquals("恭喜您已成功开通VIP！快去订场吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SessionManager.getInstance().getUserInfo().getUser().getOpenStatus());
    }

    @Test
    public void noBookableDateCloses() {
        // An empty date list with index 0 makes the screen finish at once with a toast. The null
        // intent shows it closes before needing any item extra.
        EventBus.getDefault().postSticky(new ChooseDay(0, new ArrayList<>()));
        StadiumFieldResourceActivity a = start(StadiumFieldResourceActivity.class, null).get();
        assertTrue(a.isFinishing());
        assertEquals("无可预订场地", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutDatesTheGridOpensWithNoTab() {
        // No ChooseDay is posted in this test; only the item extra is given.
        StadiumItemInfo info = ApiClient.create(TenantApi.class).getStadiumItemInfo("I1")
                .map(new ResponseTransformer<StadiumItemInfo>()).toBlocking().first();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StadiumFieldResourceActivity.class)
                .putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(info.getStadiumItem()));
        StadiumFieldResourceActivity a = start(StadiumFieldResourceActivity.class, intent).get();
        // Advances the main looper by 100 ms so delayed work can run before asserting that no tab
        // was built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, a.tabLayout.getTabCount());
    }
}
