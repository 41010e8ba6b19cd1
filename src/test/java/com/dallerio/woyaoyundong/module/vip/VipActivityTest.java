/*
 * Robolectric tests that drive VipActivity through its views. They cover the header wording for an
 * account without and with VIP, the list of VIP venues and where a row or the more link leads, and
 * the section and more-link visibility rules fed through showStadiums. They also cover the explain
 * dialog and the two buy buttons with the toast shown for each purchase result. Each test builds a
 * fresh activity with open(), reads views by id through the small helpers, and can feed in venues
 * built by venue(), which parses a JSON string with Gson into a StadiumItemEntity. A login call
 * made before open() decides which account the new activity shows.
 */
package com.dallerio.woyaoyundong.module.vip;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.StadiumInfoActivity;
import com.dallerio.woyaoyundong.activity.StadiumTicketActivity;
import com.dallerio.woyaoyundong.activity.VenueListActivity;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.module.vipBuy.VipBuyActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipActivityTest extends AppTest {

    /**
     * setup() runs the create, start and resume steps before get() returns the instance, so
     * onResume has already run when a test starts reading views.
     */
    private static VipActivity open() {
        return Robolectric.buildActivity(VipActivity.class).setup().get();
    }

    /**
     * Casts the found view to TextView, so an id of another view type throws ClassCastException
     * and an id missing from the layout throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static RecyclerView venues(Activity a) {
        return a.findViewById(R.id.vip_venue_rcly);
    }

    /**
     * Only the fields written in the JSON are set and the rest keep Gson's defaults. For example,
     * venue("I1", 2) gives id I1, stadium name 场馆I1, item name 项目, one image and bookMode 2, with
     * every venue sharing stadiumId S9.
     */
    private static StadiumItemEntity venue(String id, int bookMode) {
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"stadiumId\":\"S9\",\"stadiumName\":\"场馆" + id
                + "\",\"stadiumItemName\":\"项目\",\"imageList\":[{\"imageUrl\":\"http://dd.service.example/v3/dfs/files/s1-badminton.png\"}],\"bookMode\":" + bookMode + "}", StadiumItemEntity.class);
    }

    @Test
    public void headerShowsOpenOrRenewByOpenStatus() {
        login();
        VipActivity plain = open();
        // The rest of the header is checked only after the user name has been filled in for this
        // account.
        await(() -> text(plain, R.id.vip_username_tv).equals("张三"));
        assertEquals("未开通", text(plain, R.id.vip_open_statu_tv));
        assertEquals("立即开通 ¥9.9/月", text(plain, R.id.vip_right_now_open_tv));
        assertEquals("立即开通 ¥9.9/月", text(plain, R.id.vip_right_now_open_tvs));
        assertEquals(View.GONE, visibility(plain, R.id.vip_flags_iv));
        assertEquals(View.GONE, visibility(plain, R.id.vip_cardvalid_time_tv));

        // Logging in as the second account changes which user the next opened activity shows.
        login("13900000000", PASSWORD);
        VipActivity vip = open();
        await(() -> text(vip, R.id.vip_username_tv).equals("李四"));
        assertEquals("已开通", text(vip, R.id.vip_open_statu_tv));
        assertEquals("立即续费 ¥9.9/月", text(vip, R.id.vip_right_now_open_tv));
        assertEquals("立即续费 ¥9.9/月", text(vip, R.id.vip_right_now_open_tvs));
        assertEquals(View.VISIBLE, visibility(vip, R.id.vip_flags_iv));
        // The expected expiry is built from today's date: on a given day D the text must be D plus
        // 30 days in LocalDate's yyyy-MM-dd form, followed by " 到期".
        assertEquals(LocalDate.now().plusDays(30) + " 到期", text(vip, R.id.vip_cardvalid_time_tv));
        // INVISIBLE rather than GONE, so the placeholder still keeps its layout space for a VIP
        // user.
        assertEquals(View.INVISIBLE, visibility(vip, R.id.vip_placeholder_tv));
    }

    @Test
    public void vipVenuesOfTheCityAreListedAndMoreOpensTheVipVenueList() {
        VipActivity a = open();
        // The city's list holds three venues, and the section is checked only once the adapter
        // reports all of them.
        await(() -> venues(a).getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, visibility(a, R.id.vip_venue_rlyt));
        // The first row's texts are expected to hold only the venue name.
        assertEquals(Arrays.asList("朝阳全民健身中心"), texts(venues(a).getChildAt(0)));
        assertEquals(View.VISIBLE, visibility(a, R.id.vip_look_venue_more_rlyt));
        a.findViewById(R.id.vip_look_venue_more_rlyt).performClick();
        Intent more = nextStarted();
        assertEquals(VenueListActivity.class.getName(), more.getComponent().getClassName());
        // The extra marks the venue list as opened from the VIP page.
        assertEquals("vip_bundle", more.getStringExtra("intent_from"));
    }

    @Test
    public void aVenueOpensTicketsForBookMode2AndTheDetailOtherwise() {
        VipActivity a = open();
        await(() -> venues(a).getAdapter().getItemCount() == 3);
        // Replaces the list with a bookMode 1 venue first and a bookMode 2 venue second, so each
        // branch of the row click can be reached by position.
        a.showStadiums(new ArrayList<>(Arrays.asList(venue("I1", 1), venue("I3", 2))));
        // getChildCount counts laid-out rows, so this waits for the new list to be drawn and not
        // only for the adapter data to change.
        await(() -> venues(a).getChildCount() == 2);

        venues(a).getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(StadiumInfoActivity.class.getName(), detail.getComponent().getClassName());
        // A bookMode other than 2 opens the detail with way 0; the -1 default would only come back
        // if the extra were absent.
        assertEquals(0, detail.getIntExtra("enter_stadium_info_way", -1));
        assertEquals("I1", ((StadiumInfoVO) detail.getParcelableExtra("stadium_item_info_vo")).getStadiumItemId());

        venues(a).getChildAt(1).performClick();
        Intent tickets = nextStarted();
        // bookMode 2 skips the detail and goes straight to the ticket screen, with the item id
        // carried in the same StadiumInfoVO extra.
        assertEquals(StadiumTicketActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals("I3", ((StadiumInfoVO) tickets.getParcelableExtra("stadium_item_info_vo")).getStadiumItemId());
    }

    @Test
    public void aRowReboundToAVenueWithoutImagesShowsTheDefaultImage() throws Exception {
        VipActivity a = open();
        await(() -> venues(a).getAdapter().getItemCount() == 3);
        // The same row is first bound to a venue with an image and then rebound to one with an
        // empty imageList, so the check proves the old image is not kept.
        a.showStadiums(new ArrayList<>(Arrays.asList(venue("A", 1))));
        await(() -> venues(a).getChildCount() == 1);
        a.showStadiums(new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"stadiumName\":\"场馆B\",\"imageList\":[]}", StadiumItemEntity.class))));
        await(() -> texts(venues(a).getChildAt(0)).equals(Arrays.asList("场馆B")));
        // what Glide was last asked to load into the row's image
        Field model = GenericRequest.class.getDeclaredField("model");
        // model is a private field of GenericRequest, and the request is read from the ImageView's
        // tag, where Glide 3 keeps the request for a view.
        model.setAccessible(true);
        assertEquals(R.drawable.default_bg_02, model.get(venues(a).getChildAt(0).findViewById(R.id.item_vip_venue_iv).getTag()));
    }

    @Test
    public void venueSectionShowsForAnyVenueAndMoreOnlyAboveTwo() {
        VipActivity a = open();
        await(() -> venues(a).getAdapter().getItemCount() == 3);
        List<StadiumItemEntity> list = new ArrayList<>();
        // Visibility is checked right after each showStadiums call without waiting, so the section
        // and more link must be updated synchronously.
        a.showStadiums(list);
        assertEquals(View.GONE, visibility(a, R.id.vip_venue_rlyt));
        list.add(venue("A", 1));
        list.add(venue("B", 1));
        // Passing a new ArrayList each time keeps the later list.add calls from reaching a list
        // the activity already holds.
        a.showStadiums(new ArrayList<>(list));
        assertEquals(View.VISIBLE, visibility(a, R.id.vip_venue_rlyt));
        // Two venues show the section but not the more link, while the third venue added below
        // brings the link in.
        assertEquals(View.GONE, visibility(a, R.id.vip_look_venue_more_rlyt));
        list.add(venue("C", 1));
        a.showStadiums(new ArrayList<>(list));
        assertEquals(View.VISIBLE, visibility(a, R.id.vip_venue_rlyt));
        assertEquals(View.VISIBLE, visibility(a, R.id.vip_look_venue_more_rlyt));
    }

    @Test
    public void explainOpensTheVipExplainDialog() {
        VipActivity a = open();
        a.findViewById(R.id.vip_explain_llyt).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The explanation is the second text found in the dialog's window, so index 1 depends on
        // the order of texts in the dialog layout.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(1).startsWith("VIP用户享提前9天订场服务"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_vip_expain_close_iv).performClick();
        // After the close icon is tapped, the same latest dialog must no longer be showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bothBuyButtonsOpenThePurchaseAndItsResultToasts() {
        login();
        VipActivity a = open();
        // both user refreshes (initView and onResume) land before the session changes hands below
        awaitAnswers();
        ShadowActivity shadow = shadowOf(a);
        // getNextStartedActivityForResult consumes each started intent, so each pass sees the
        // start made by that pass's button, and both must use request code 114.
        for (int id : new int[]{R.id.vip_go_buy_llyt, R.id.vip_go_buy_llyts}) {
            a.findViewById(id).performClick();
            ShadowActivity.IntentForResult buy = shadow.getNextStartedActivityForResult();
            assertEquals(VipBuyActivity.class.getName(), buy.intent.getComponent().getClassName());
            assertEquals(114, buy.requestCode);
        }
        // A cancelled purchase shows no toast at all, while an OK result shows the opening message
        // because this account was not VIP.
        shadow.receiveResult(new Intent(a, VipBuyActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        shadow.receiveResult(new Intent(a, VipBuyActivity.class), Activity.RESULT_OK, null);
        assertEquals("恭喜您已成功开通VIP！快去订场吧", ShadowToast.getTextOfLatestToast());

        login("13900000000", PASSWORD);
        VipActivity vip = open();
        vip.findViewById(R.id.vip_go_buy_llyt).performClick();
        // receiveResult matches the started intent back to its request, and for the VIP account
        // the same OK result gives the renewal message.
        shadowOf(vip).receiveResult(shadowOf(vip).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("恭喜您已成功续费VIP！快去订场吧", ShadowToast.getTextOfLatestToast());
    }
}
