/*
 * Robolectric tests for the stadium item detail screen open it with an intent carrying an
 * entry-way extra and a StadiumInfoVO built from a bare item id. They check the shown detail
 * fields and the collapsible date list, and how a date row or the book button posts a sticky
 * ChooseDay and opens the slot grid. They also cover a venue whose booking channel is refused,
 * favourites behind login, dialing, the route and map intents with their permission handling, and
 * restarting on a new intent. The helpers wait until the detail has loaded and the progress
 * indicator is gone before any test reads the screen.
 */
package com.dallerio.woyaoyundong.activity;

import com.dallerio.woyaoyundong.AppTest;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.bean.ChooseDay;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.selbemex.library.util.JsonUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StadiumInfoActivityTest extends AppTest {

    /**
     * Builds the entity from a JSON object holding only the id, so the VO carries just that id;
     * everything else the screen shows comes from its own detail load. way is stored under
     * enter_stadium_info_way.
     */
    static Intent detailOf(String itemId, int way) {
        StadiumItemEntity item = JsonUtil.fromJson("{\"id\":\"" + itemId + "\"}", StadiumItemEntity.class);
        return new Intent().putExtra("enter_stadium_info_way", way).putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(item));
    }

    private static ActivityController<StadiumInfoActivity> controller(String itemId) {
        ActivityController<StadiumInfoActivity> controller = Robolectric.buildActivity(StadiumInfoActivity.class, detailOf(itemId, 0)).setup();
        StadiumInfoActivity screen = controller.get();
        // Waits for both the loaded detail and the hidden progress indicator, so views are read
        // only after loading has finished.
        await(() -> screen.stadiumItemInfo != null && !screen.isProgressShowing());
        return controller;
    }

    private static StadiumInfoActivity open(String itemId) {
        return controller(itemId).get();
    }

    /**
     * Casts to TextView, so id must name a TextView on the screen.
     */
    private static String text(StadiumInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailShowsTheItemAndFourOfItsDatesWithShowAllAndFewer() {
        StadiumInfoActivity screen = open("I1");
        assertEquals("朝阳全民健身中心(羽毛球馆)", text(screen, R.id.tvTitle));
        assertEquals("北京市朝阳区健身路1号", text(screen, R.id.adr));
        assertEquals("请穿运动鞋入场，预订后不到场不退款。", text(screen, R.id.tvNotify));
        assertEquals("场地挑高12米", text(screen, R.id.venueHeight));
        assertEquals("场地数量 : 0", text(screen, R.id.venueNum));
        assertEquals("灯光效果 : LED无影灯", text(screen, R.id.venueLight));
        assertEquals("场地材质 : PVC地胶", text(screen, R.id.venueQuality));
        assertFalse(screen.findViewById(R.id.imgsave).isSelected());

        LinearLayout dates = screen.findViewById(R.id.venueItem);
        // The container always holds nine rows, one per bookable date, but while collapsed only
        // four of them show text. texts yields two strings per visible row, the date and the
        // remaining count, so half its size is the number of visible rows.
        assertEquals(9, dates.getChildCount());
        String date = screen.stadiumItemInfo.getAllowBookingNo().get(0).getDate();
        // The row label begins with characters 5 to 10 of the date string, so for a date of the
        // form yyyy-MM-dd it shows MM-dd, then a newline and the weekday prefix.
        assertTrue(texts(dates.getChildAt(0)).get(0).startsWith(date.substring(5, 10) + "\n周"));
        assertTrue(texts(dates.getChildAt(0)).get(1).startsWith("剩余场数:"));
        assertEquals(4, texts(dates).size() / 2);

        // The all button toggles between all nine rows and the first four, and flips its own label
        // each time.
        click(screen.findViewById(R.id.all));
        assertEquals("收起", text(screen, R.id.all));
        assertEquals(9, texts(dates).size() / 2);
        click(screen.findViewById(R.id.all));
        assertEquals("全部场次", text(screen, R.id.all));
        assertEquals(4, texts(dates).size() / 2);
    }

    @Test
    public void aDateRowAndBookNowPostTheDaysAndOpenTheSlotScreen() {
        StadiumInfoActivity screen = open("I1");
        ((LinearLayout) screen.findViewById(R.id.venueItem)).getChildAt(2).performClick();
        ChooseDay day = EventBus.getDefault().getStickyEvent(ChooseDay.class);
        assertEquals(2, day.selectIndex);
        assertEquals(9, day.allowBookingNoBeanList.size());
        Intent next = nextStarted();
        assertEquals(StadiumFieldResourceActivity.class.getName(), next.getComponent().getClassName());
        StadiumInfoVO vo = next.getParcelableExtra("stadium_item_info_vo");
        assertEquals("I1", vo.getStadiumItemId());
        assertEquals("S1", vo.getStadiumId());
        assertEquals("1", vo.getVipOpenStadium());

        // The book button uses firstAvailableIndex, which must point to a date that still has
        // slots left.
        click(screen.findViewById(R.id.reserve));
        assertEquals(screen.firstAvailableIndex, EventBus.getDefault().getStickyEvent(ChooseDay.class).selectIndex);
        assertTrue(screen.stadiumItemInfo.getAllowBookingNo().get(screen.firstAvailableIndex).getCount() > 0);
        assertEquals(StadiumFieldResourceActivity.class.getName(), nextStarted().getComponent().getClassName());

        // no date with slots left: the toast, nothing opens
        screen.bookSlot(-1);
        assertEquals("选择日期无可预订场数", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    @Test
    public void aSubAccountServiceProviderVenueCannotBeBookedInTheApp() {
        // For item I5 the loaded detail marks a channel the app does not book through, so a date
        // tap shows a dialog pointing elsewhere and starts nothing.
        StadiumInfoActivity screen = open("I5");
        ((LinearLayout) screen.findViewById(R.id.venueItem)).getChildAt(0).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("该渠道暂不支持订场，请微信搜索“我要运动”小程序进行订场！"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void aDateRowOfAVenueWithoutATenantOpensTheSlotScreen() {
        StadiumInfoActivity screen = open("I1");
        // With the tenant cleared on the loaded detail, the channel check no longer applies and a
        // date row goes straight to the slot grid.
        screen.stadiumItemInfo.setTenant(null);
        ((LinearLayout) screen.findViewById(R.id.venueItem)).getChildAt(0).performClick();
        assertEquals(StadiumFieldResourceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void favouriteNeedsLoginThenCollectsAndUncollects() {
        StadiumInfoActivity guest = open("I1");
        // A guest tapping the heart is sent to login and the heart does not change state.
        click(guest.findViewById(R.id.imgsave));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login();
        StadiumInfoActivity screen = open("I1");
        View heart = screen.findViewById(R.id.imgsave);
        click(heart);
        // Collecting is asynchronous: the heart becomes selected when the call returns, and a
        // toast follows.
        await(() -> heart.isSelected());
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        // the logged-in detail call reports it
        assertTrue(open("I1").findViewById(R.id.imgsave).isSelected());

        // A second tap on the same heart uncollects, and a freshly opened screen then loads it
        // unselected.
        click(heart);
        await(() -> !heart.isSelected());
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(open("I1").findViewById(R.id.imgsave).isSelected());
    }

    @Test
    public void callAsksThenDialsTheVenuesBookingPhone() {
        StadiumInfoActivity screen = open("I1");
        click(screen.findViewById(R.id.phone));
        AlertDialog call = dialog();
        assertEquals("010-00000011", ((TextView) call.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts ACTION_DIAL with a tel: URI of the same number, which only
        // opens the dialer and needs no call permission.
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000011", dial.getDataString());
    }

    @Test
    public void routeOpensAGeoIntentAndWithoutAMapAppToasts() {
        StadiumInfoActivity screen = open("I1");
        click(screen.findViewById(R.id.toWay));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent geo = nextStarted();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo URI holds latitude and longitude, then the address as a query, percent-encoded
        // by Uri.encode.
        assertEquals("geo:39.9219,116.4436?q=" + Uri.encode("北京市朝阳区健身路1号"), geo.getData().toString());

        // With checkActivities(true) nothing resolves the geo intent, so the same flow shows a
        // toast instead of throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(screen.findViewById(R.id.toWay));
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("您未安装任何地图软件！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapWithLocationPermissionPostsTheItemAndOpensTheMapElseToasts() {
        // All three location permissions are granted up front so the map opens without asking. The
        // map screen receives the item as a sticky StadiumItemEntity whose coordinates are
        // strings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_FINE_LOCATION);
        StadiumInfoActivity screen = open("I1");
        click(screen.findViewById(R.id.map));
        assertEquals(MapActivity.class.getName(), nextStarted().getComponent().getClassName());
        StadiumItemEntity place = EventBus.getDefault().getStickyEvent(StadiumItemEntity.class);
        assertEquals("39.9219", place.getLatitude());
        assertEquals("116.4436", place.getLongitude());

        // With fine location denied, clicking adds the RxPermissions fragment under its tag, and
        // the test answers that fragment's request directly with a denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(screen.findViewById(R.id.map));
        RxPermissions.RxPermissionsFragment asker = (RxPermissions.RxPermissionsFragment)
                screen.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您未授予定位权限，请在设置中打开授权", ShadowToast.getTextOfLatestToast());
        // The only recorded intent is the platform permission request the fragment launched, and
        // nothing follows it, so the map screen was not opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        assertEquals(null, nextStarted());
    }

    @Test
    public void aNewIntentRestartsTheScreenWithIt() {
        ActivityController<StadiumInfoActivity> controller = controller("I1");
        // setClass gives the intent an explicit component, which the restart started from it then
        // carries.
        Intent other = detailOf("I2", 0).setClass(RuntimeEnvironment.getApplication(), StadiumInfoActivity.class);
        // Delivering the new intent makes the screen finish and start itself again with the new
        // item id.
        controller.newIntent(other);
        assertTrue(controller.get().isFinishing());
        assertEquals("I2", ((StadiumInfoVO) nextStarted().getParcelableExtra("stadium_item_info_vo")).getStadiumItemId());
    }
}
