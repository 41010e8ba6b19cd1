/*
 * Tests the venue list screen over seeded venues. The screen opens either in VIP mode (intent_from
 * "vip_bundle") or for one sport type, and open() waits until the progress indicator is gone and
 * at least one venue row is laid out. Filtering goes through a sliding panel: the district, sort
 * and choose tabs fill chooseLeft and chooseRight. slide() runs the panel animation, and pick()
 * taps an item and waits for the list to reload. The tall @Config matters because RecyclerView
 * creates child views only for rows that fit on screen, and rows() reads only those children.
 */
package com.dallerio.woyaoyundong.activity;

import com.dallerio.woyaoyundong.AppTest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.bean.Location;
import com.dallerio.woyaoyundong.model.entity.SportType;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.selbemex.library.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every venue of the seeded lists is laid out as a row. */
@Config(qualifiers = "h1000dp")
public class VenueListActivityTest extends AppTest {

    /**
     * VIP mode is chosen only by this extra; no sport type is passed.
     */
    private static Intent vip() {
        return new Intent().putExtra("intent_from", "vip_bundle");
    }

    /**
     * Builds the SportType by parsing JSON, so the extra has the type the screen reads. Code and
     * name are inserted unescaped, so they must not contain quotes.
     */
    private static Intent sport(String code, String name) {
        return new Intent().putExtra("sportType",
                JsonUtil.fromJson("{\"code\":\"" + code + "\",\"codeName\":\"" + name + "\"}", SportType.class));
    }

    private static VenueListActivity open(Intent intent) {
        VenueListActivity screen = Robolectric.buildActivity(VenueListActivity.class, intent).setup().get();
        // Waits for both conditions because the progress indicator can be gone before the adapter
        // has laid out any rows.
        await(() -> !screen.isProgressShowing() && !rows(screen).isEmpty());
        return screen;
    }

    private static List<View> rows(VenueListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that contain venue_name_top count as venue rows; any other child of
            // the list is skipped.
            if (list.getChildAt(i).findViewById(R.id.venue_name_top) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> names(VenueListActivity screen) {
        List<String> names = new ArrayList<>();
        for (View row : rows(screen)) {
            names.add(text(row, R.id.venue_name_top));
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the 400 ms panel slide. */
    private static void slide() {
        // Idles 500 ms of main-looper time, 100 ms more than the slide needs, so the panel is
        // fully open or closed afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static List<String> panel(VenueListActivity screen, int id) {
        return texts(screen.findViewById(id));
    }

    /** Taps the filter item with this text and waits for the reloaded list. */
    private static void pick(VenueListActivity screen, String item) {
        // Clicks every child of chooseRight whose text equals item, and none if no text matches.
        // It slides and waits in either case. The cast assumes chooseRight holds only TextViews.
        LinearLayout right = screen.findViewById(R.id.chooseRight);
        for (int i = 0; i < right.getChildCount(); i++) {
            if (((TextView) right.getChildAt(i)).getText().toString().equals(item)) {
                right.getChildAt(i).performClick();
            }
        }
        slide();
        await(() -> !screen.isProgressShowing());
    }

    /**
     * Sends a down and, 50 ms later, an up at the row's centre to the list rather than to the row,
     * so the list's own touch handling decides which item was hit. Idling the main looper
     * afterwards lets the click run and record the started intent.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The VIP list shows four venues in this order. The first row shows its address, price "￥60"
     * and facilities joined by single spaces. Its self_shop and VIP flags are visible and its
     * grade is hidden.
     */
    @Test
    public void vipListShowsTheCitysVipItemsAsTheRowsBuildThem() {
        VenueListActivity screen = open(vip());
        assertEquals("VIP场馆", text(screen.getWindow().getDecorView(), R.id.title));
        assertEquals(Arrays.asList("羽毛球馆", "篮球馆", "室内恒温泳池", "篮球场"), names(screen));
        View row = rows(screen).get(0);
        assertEquals("北京市朝阳区健身路1号", text(row, R.id.venue_adr_top));
        assertEquals("￥60", text(row, R.id.venue_grade_tops));
        assertEquals("停车场 淋浴 空调", text(row, R.id.has_car_top));
        assertEquals(View.VISIBLE, row.findViewById(R.id.self_shop).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.venue_list_vip_flag_iv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.venue_grade_top).getVisibility());
        // no location: no distance
        assertTrue(row.findViewById(R.id.venue_range_top).getVisibility() != View.VISIBLE);
    }

    @Test
    public void sportListShowsThatSportAndDistanceInMetresUpTo1000ThenKm() {
        // The location must be set before opening so that distances are computed. The pool is
        // between 10 and 19.9 km away and shows one decimal with "Km". The badminton venue is at
        // the same point and shows "0 m". Distances under 1000 m are shown in metres.
        SessionManager.getInstance().setLocation(new Location("39.9219", "116.4436"));
        VenueListActivity swimming = open(sport("swimming", "游泳"));
        assertEquals("游泳", text(swimming.getWindow().getDecorView(), R.id.title));
        assertEquals(Arrays.asList("室内恒温泳池"), names(swimming));
        View far = rows(swimming).get(0);
        assertEquals(View.VISIBLE, far.findViewById(R.id.venue_range_top).getVisibility());
        assertTrue(text(far, R.id.venue_range_top).matches("1\\d\\.\\d Km"));

        View near = rows(open(sport("badminton", "羽毛球"))).get(0);
        assertEquals("0 m", text(near, R.id.venue_range_top));
    }

    @Test
    public void districtFilterFetchesTheCitysDistrictsAndFiltersByCode() {
        VenueListActivity screen = open(vip());
        click(screen.findViewById(R.id.district));
        // The districts arrive asynchronously, so this waits for all four entries before running
        // the slide.
        await(() -> panel(screen, R.id.chooseRight).size() == 4);
        slide();
        assertEquals(Arrays.asList("全部", "东城区", "朝阳区", "海淀区"), panel(screen, R.id.chooseRight));
        assertEquals(Arrays.asList("行政区"), panel(screen, R.id.chooseLeft));
        // The fetched districts are kept in SessionManager for the rest of the session.
        assertTrue(SessionManager.getInstance().hasCityDistricts());

        pick(screen, "东城区");
        assertEquals("110101", screen.districtCode);
        assertEquals("东城区", text(screen.getWindow().getDecorView(), R.id.district));
        assertEquals(Arrays.asList("篮球场"), names(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.choose_view).getVisibility());

        click(screen.findViewById(R.id.district));
        slide();
        pick(screen, "全部");
        assertEquals("", screen.districtCode);
        await(() -> names(screen).size() == 4);
    }

    @Test
    public void sortFilterSendsPriceDownAsOneUpAsZeroAndSmartAsNone() {
        VenueListActivity screen = open(vip());
        click(screen.findViewById(R.id.sort));
        slide();
        assertEquals(Arrays.asList("智能排序", "价格(降序)", "价格(升序)"), panel(screen, R.id.chooseRight));
        pick(screen, "价格(降序)");
        assertEquals("1", screen.sortCode);
        assertEquals("价格(降序)", text(screen.getWindow().getDecorView(), R.id.sort));
        await(() -> names(screen).equals(Arrays.asList("篮球馆", "篮球场", "羽毛球馆", "室内恒温泳池")));

        click(screen.findViewById(R.id.sort));
        slide();
        pick(screen, "价格(升序)");
        assertEquals("0", screen.sortCode);
        await(() -> names(screen).equals(Arrays.asList("室内恒温泳池", "羽毛球馆", "篮球场", "篮球馆")));

        click(screen.findViewById(R.id.sort));
        slide();
        pick(screen, "智能排序");
        assertNull(screen.sortCode);
    }

    @Test
    public void tagFilterListsAllThenTheLabelsAndAllClearsTheTag() throws Exception {
        VenueListActivity screen = open(vip());
        click(screen.findViewById(R.id.choose));
        slide();
        assertEquals(Arrays.asList("全部", "停车场", "淋浴", "空调", "器材租赁"), panel(screen, R.id.chooseRight));
        assertEquals(Arrays.asList("特色筛选"), panel(screen, R.id.chooseLeft));
        pick(screen, "淋浴");
        assertEquals("淋浴", screen.tagCode);
        await(() -> names(screen).equals(Arrays.asList("羽毛球馆", "室内恒温泳池")));

        click(screen.findViewById(R.id.choose));
        slide();
        pick(screen, "全部");
        assertNull(screen.tagCode);
        await(() -> names(screen).size() == 4);

        // labels not loaded: only "全部", and the toast
        java.lang.reflect.Field labels = VenueListActivity.class.getDeclaredField("tagLabels");
        labels.setAccessible(true);
        labels.set(screen, null);
        screen.showTagFilter();
        assertEquals(Arrays.asList("全部"), panel(screen, R.id.chooseRight));
        assertEquals("确保你的网络状态，以便加载资源！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheBackdropClosesThePanelAndTheOpenTabClosesItToo() {
        VenueListActivity screen = open(vip());
        View backdrop = screen.findViewById(R.id.choose_view);
        click(screen.findViewById(R.id.sort));
        slide();
        assertEquals(View.VISIBLE, backdrop.getVisibility());
        click(backdrop);
        slide();
        assertEquals(View.GONE, backdrop.getVisibility());

        click(screen.findViewById(R.id.choose));
        slide();
        click(screen.findViewById(R.id.choose));
        slide();
        assertEquals(View.GONE, backdrop.getVisibility());
    }

    @Test
    public void openingAnItemGoesToTicketsForBookMode2AndToTheDetailOtherwise() {
        VenueListActivity vip = open(vip());
        tap(vip.findViewById(R.id.recyclerview), rows(vip).get(2));
        Intent tickets = nextStarted();
        assertEquals(StadiumTicketActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals("I3", ((StadiumInfoVO) tickets.getParcelableExtra("stadium_item_info_vo")).getStadiumItemId());

        tap(vip.findViewById(R.id.recyclerview), rows(vip).get(1));
        Intent detail = nextStarted();
        assertEquals(StadiumInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("enter_stadium_info_way", -1));
        StadiumInfoVO vo = detail.getParcelableExtra("stadium_item_info_vo");
        assertEquals("I2", vo.getStadiumItemId());
        assertEquals("S1", vo.getStadiumId());
    }
}
