/*
 * Checks the "me" part of the home screen. For a guest, the account entries and the avatar lead to
 * login, while settings and the VIP centre open directly. After login they open the profile and
 * messages. The header avatar is checked through the model of the Glide request kept in the
 * ImageView's tag. A balance paid elsewhere reaches the recharge screen after the home screen
 * pauses and resumes.
 */
package com.dallerio.woyaoyundong.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.OrderFixtures;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.LoginActivity;
import com.dallerio.woyaoyundong.activity.SettingActivity;
import com.dallerio.woyaoyundong.activity.about_user.BalanceRechargeActivity;
import com.dallerio.woyaoyundong.activity.about_user.NewsActivity;
import com.dallerio.woyaoyundong.activity.about_user.UserInfoActivity;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.module.main.MainActivity;
import com.dallerio.woyaoyundong.module.vip.VipActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelfFragmentTest extends AppTest {

    private static String opens(Activity home, int id) {
        click(home.findViewById(id));
        return nextStarted().getComponent().getClassName();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What Glide was last asked to load into the view. */
    private static Object loading(ImageView view) throws Exception {
        // Glide keeps its request in the view's tag. The private model field of that request holds
        // what is loaded: a drawable id for the default head, or a URL string.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    @Test
    public void entriesOpenTheirScreensAndAccountOnesLogInFirst() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // For a guest, the account entries route to login instead of the profile.
        assertEquals(LoginActivity.class.getName(), opens(home, R.id.info));
        assertEquals(LoginActivity.class.getName(), opens(home, R.id.img_click));
        assertEquals(SettingActivity.class.getName(), opens(home, R.id.setting));
        assertEquals(VipActivity.class.getName(), opens(home, R.id.my_go_vip_llyts));

        login();
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After login the header shows the account's mobile number.
        assertTrue(texts(again).contains(AppTest.MOBILE));
        assertEquals(UserInfoActivity.class.getName(), opens(again, R.id.ll_head));
        assertEquals(UserInfoActivity.class.getName(), opens(again, R.id.img_click));
        assertEquals(NewsActivity.class.getName(), opens(again, R.id.message));
    }

    @Test
    public void headerShowsTheUsersAvatarOrTheDefaultHead() throws Exception {
        Activity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.defaulthead, loading(guest.findViewById(R.id.head)));

        User user = login();
        user.setAvatar("http://dd.service.example/v3/dfs/files/me.png");
        // The new avatar is saved on the server before the home screen is built, so the screen
        // loads it from the start.
        ApiClient.create(UserApi.class).modifyUser(user).map(new ResponseTransformer<User>()).toBlocking().first();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The requested URL gets a suffix asking for a 100 by 100 image.
        assertEquals("http://dd.service.example/v3/dfs/files/me.png?imageView2/0/w/100/h/100", loading(home.findViewById(R.id.head)));
    }

    @Test
    public void aUserWhoIsNotVipOpensTheVipCentre() {
        login();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View centre = home.findViewById(R.id.my_go_vip_llyts);
        assertTrue(centre.isShown());
        click(centre);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, nextStarted()).setup().get();
        await(() -> text(vip, R.id.vip_username_tv).equals("张三"));
        assertEquals("未开通", text(vip, R.id.vip_open_statu_tv));
    }

    @Test
    public void aBalancePaymentShowsInTheRechargeScreenOnReturn() {
        login();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the calls started at setup finish before the balance is changed behind the screen's
        // back.
        awaitAnswers();
        OrderFixtures.payByBalance(OrderFixtures.ticketOrder());
        long left = OrderFixtures.balance();
        // Pausing and resuming the home screen makes it reload the user, so the session balance
        // catches up with what remains after payment.
        home.pause().resume();
        await(() -> SessionManager.getInstance().getUserInfo().getUser().getAccount().getBalance() == left);
        click(home.get().findViewById(R.id.balance_add));
        BalanceRechargeActivity recharge = Robolectric.buildActivity(BalanceRechargeActivity.class, nextStarted()).setup().get();
        // The recharge screen shows the new balance in yuan, converted from fen with two decimals.
        assertEquals(String.format("%.2f", left / 100.0), text(recharge, R.id.tv_balance));
    }
}
