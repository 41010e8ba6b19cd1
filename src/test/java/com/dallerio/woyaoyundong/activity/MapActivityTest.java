/*
 * Checks that MapActivity shows the place posted as a sticky StadiumItemEntity, and that tapping
 * the address opens StadiumInfoActivity marked as entered from the map.
 */
package com.dallerio.woyaoyundong.activity;

import com.dallerio.woyaoyundong.AppTest;
import android.content.Intent;
import android.view.View;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.model.vo.enums.EnterStadiumInfoWay;
import com.selbemex.library.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MapActivityTest extends AppTest {

    @Test
    public void mapShowsThePostedPlaceAndOpensItsDetailAsEnteredFromTheMap() {
        // Posted sticky before the activity is built, so it is available when the map is created;
        // latitude and longitude come as strings and are shown as "39.9219, 116.4436".
        EventBus.getDefault().postSticky(JsonUtil.fromJson("{\"id\":\"I1\",\"stadiumItemName\":\"羽毛球馆\","
                + "\"address\":\"北京市朝阳区健身路1号\",\"latitude\":\"39.9219\",\"longitude\":\"116.4436\"}", StadiumItemEntity.class));
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertTrue(texts(map).containsAll(Arrays.asList("羽毛球馆", "北京市朝阳区健身路1号", "39.9219, 116.4436")));

        click(map.findViewById(R.id.tv_address));
        Intent detail = nextStarted();
        assertEquals(StadiumInfoActivity.class.getName(), detail.getComponent().getClassName());
        // -1 as the default catches a missing extra.
        assertEquals(EnterStadiumInfoWay.MAP.getValue(), detail.getIntExtra("enter_stadium_info_way", -1));
        assertEquals("I1", ((StadiumInfoVO) detail.getParcelableExtra("stadium_item_info_vo")).getStadiumItemId());

        // the detail entered from the map has no map button
        StadiumInfoActivity info = Robolectric.buildActivity(StadiumInfoActivity.class, detail).setup().get();
        assertEquals(View.GONE, info.findViewById(R.id.map).getVisibility());
    }
}
