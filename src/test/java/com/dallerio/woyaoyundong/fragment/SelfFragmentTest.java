package com.dallerio.woyaoyundong.fragment;

import android.app.Activity;

import com.dallerio.woyaoyundong.AppTest;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.LoginActivity;
import com.dallerio.woyaoyundong.activity.SettingActivity;
import com.dallerio.woyaoyundong.activity.about_user.NewsActivity;
import com.dallerio.woyaoyundong.activity.about_user.UserInfoActivity;
import com.dallerio.woyaoyundong.module.main.MainActivity;
import com.dallerio.woyaoyundong.module.vip.VipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelfFragmentTest extends AppTest {

    private static String opens(Activity home, int id) {
        click(home.findViewById(id));
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirScreensAndAccountOnesLogInFirst() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), opens(home, R.id.info));
        assertEquals(SettingActivity.class.getName(), opens(home, R.id.setting));
        assertEquals(VipActivity.class.getName(), opens(home, R.id.my_go_vip_llyts));

        login();
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(texts(again).contains(AppTest.MOBILE));
        assertEquals(UserInfoActivity.class.getName(), opens(again, R.id.ll_head));
        assertEquals(NewsActivity.class.getName(), opens(again, R.id.message));
    }
}
