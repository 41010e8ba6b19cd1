/*
 * Location screen for one stadium item. It registers with EventBus and takes the last sticky
 * StadiumItemEntity, filling the name, address and "lat, lng" labels. Tapping the address opens
 * StadiumInfoActivity for that item, marked as entered from the map. Back closes the screen.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.model.vo.enums.EnterStadiumInfoWay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 场馆位置：显示详情页 postSticky 的场地的名称、地址和经纬度；点击地点回到场馆详情（从地图进入）
 */
public class MapActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    /**
     * Set only by showPlace; stays null if no item has been posted, which the address tap checks
     * for.
     */
    private StadiumItemEntity stadiumItem;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // Registering delivers any already-posted sticky StadiumItemEntity to showPlace, so the
        // views must be bound before this line.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it writes to views; being sticky, it also receives an item
     * posted before this screen existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void showPlace(StadiumItemEntity item) {
        stadiumItem = item;
        title.setText(item.getStadiumItemName());
        tvAddress.setText(item.getAddress());
        // Latitude first, then longitude, joined by a comma and space, for example 30.25 and
        // 120.16 give "30.25, 120.16".
        tvLocation.setText(item.getLatitude() + ", " + item.getLongitude());
    }

    @OnClick({R.id.back, R.id.tv_address})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_address:
                // Without a delivered item there is nothing to open, so the tap is ignored.
                if (stadiumItem == null) {
                    return;
                }
                Intent intent = new Intent(this, StadiumInfoActivity.class);
                // StadiumInfoActivity reads how it was entered from this extra and the item itself
                // from the Parcelable VO built from the entity.
                intent.putExtra("enter_stadium_info_way", EnterStadiumInfoWay.MAP.getValue());
                intent.putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(stadiumItem));
                startActivity(intent);
                break;
        }
    }
}
