/*
 * Shows one venue item's detail screen. It reads a venue VO from the launching intent, fetches the
 * full item info from the logged-in or anonymous endpoint, and copies the stadium's coordinates
 * into the item entity. It then renders the header and one row per bookable date. Date-row taps
 * and the reserve button pass a tenant check, then call bookSlot, which posts a sticky ChooseDay
 * and opens the field-resource screen with the VO filled in. stadiumItemInfo is shared state that
 * stays null until the fetch succeeds and is replaced by collect and uncollect responses.
 */
package com.dallerio.woyaoyundong.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.DateUtil;
import com.selbemex.library.util.JsonUtil;
import com.selbemex.library.util.image.ImageLoader;
import com.selbemex.library.util.logger.LogUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tendcloud.tenddata.TCAgent;
import com.dallerio.loglibrary.Logger;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.analytics.EventTracker;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.http.account.AccountHelper;
import com.dallerio.woyaoyundong.model.bean.ChooseDay;
import com.dallerio.woyaoyundong.model.bean.StadiumItemInfo;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.model.vo.enums.EnterStadiumInfoWay;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.MarqueeText;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import lit.android.net.HttpRunnable_PopLoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class StadiumInfoActivity extends BaseActivity {
    @BindView(R.id.adr)
    TextView adr;
    @BindView(R.id.all)
    TextView all;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.imgsave)
    ImageView imgsave;
    @BindView(R.id.map)
    ImageView map;
    @BindView(R.id.reserve)
    TextView reserve;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.toWay)
    LinearLayout toWay;
    @BindView(R.id.tocar)
    TextView tocar;
    @BindView(R.id.topimage)
    ImageView topimage;
    @BindView(R.id.tvNotify)
    TextView tvNotify;
    @BindView(R.id.tvTitle)
    MarqueeText tvTitle;
    @BindView(R.id.venueHeight)
    TextView venueHeight;
    @BindView(R.id.venueItem)
    LinearLayout venueItem;
    @BindView(R.id.venueLight)
    TextView venueLight;
    @BindView(R.id.venueNum)
    TextView venueNum;
    @BindView(R.id.venueQuality)
    TextView venueQuality;

    /**
     * Full item info from the server; null until the fetch succeeds, so click handlers that run
     * earlier must guard it. Collect and uncollect responses replace it wholesale.
     */
    StadiumItemInfo stadiumItemInfo;
    /**
     * Venue VO from the intent. bookSlot fills it with stadium fields through chained setters
     * before passing it on.
     */
    StadiumInfoVO venueInfo;

    /**
     * Date rows past the fourth, filled by showBookingSlots and shown or hidden together by the
     * "all" button.
     */
    List<View> hiddenItems = new ArrayList<>();
    /**
     * Index of the first date with a non-zero remaining count; it stays -1 when none has any,
     * which bookSlot rejects with a toast.
     */
    int firstAvailableIndex = -1;
    int maxVisibleItems = 10;
    /**
     * Fallback number for the call dialog. Once the stadium supplies a booking phone, that value
     * overwrites it and is kept.
     */
    private String phoneNumber = "4000000000";

    /**
     * Listener body for the call dialog; the dialog arguments are ignored and one analytics event
     * is recorded per call.
     */
    private void trackDial(DialogInterface dialog, int which) {
        EventTracker.trackEvent("拨打场馆电话", "拨打次数", this);
    }

    /**
     * granted is the single boolean RxPermissions emits for a multi-permission request, true only
     * when every requested permission is granted. The item entity, which carries the coordinates
     * copied in initData, is posted sticky so MapActivity can read it after it starts.
     */
    private void openMap(Boolean granted) {
        if (granted) {
            EventBus.getDefault().postSticky(stadiumItemInfo.getStadiumItem());
            openActivity(MapActivity.class);
        } else {
            ToastUtil.show("您未授予定位权限，请在设置中打开授权");
        }
    }

    /**
     * Passing an onError handler keeps RxJava 1 from raising OnErrorNotImplementedException when
     * the permission stream fails.
     */
    private static void handlePermissionError(Throwable error) {
        // Permission request errors are ignored
    }

    /**
     * Requires stadiumItemInfo with its stadium and item already loaded; it is called only from
     * the fetch success callback.
     */
    private void showStadiumInfo() {
        String notices = stadiumItemInfo.getStadiumItem().getNotice();
        if (TextUtils.isEmpty(notices)) {
            tvNotify.setVisibility(View.GONE);
        } else {
            tvNotify.setVisibility(View.VISIBLE);
            tvNotify.setText(notices);
        }

        // Uses only the first image, and only when the list exists, is non-empty and its URL is
        // non-empty; any other case shows the default drawable.
        if (stadiumItemInfo != null && stadiumItemInfo.getImages() != null && !stadiumItemInfo.getImages().isEmpty() && !TextUtils.isEmpty(stadiumItemInfo.getImages().get(0).getImageUrl())) {
            // A fixed query asking for width 400 and height 300 is appended to the image URL.
            Glide.with(this).load(stadiumItemInfo.getImages().get(0).getImageUrl() + "?imageView2/0/w/400/h/300")
                    .placeholder(R.drawable.default_bg)
                    .error(R.drawable.default_bg)
                    .into(topimage);
        } else {
            ImageLoader.loadResource(this, R.drawable.default_bg, topimage);
        }
        adr.setText(stadiumItemInfo.getStadium().getAddress());

        // Shown as "StadiumName(ItemName)".
        tvTitle.setText(stadiumItemInfo.getStadium().getStadiumName() + "(" + stadiumItemInfo.getStadiumItem().getStadiumItemName() + ")");

        venueHeight.setText(Html.fromHtml("场地挑高" + stadiumItemInfo.getStadiumItem().getFloorHeight()));

        venueNum.setText(Html.fromHtml("场地数量 :  0"));

        venueLight.setText(Html.fromHtml("灯光效果 :  " + stadiumItemInfo.getStadiumItem().getEnvironment() + ""));

        venueQuality.setText(Html.fromHtml("场地材质 :  " + stadiumItemInfo.getStadiumItem().getMaterial()));

        // The selected state of the save icon mirrors the collect flag.
        imgsave.setSelected(stadiumItemInfo.isCollect());
    }

    /**
     * Builds one inflated row per date in the server's order. With no dates it returns before
     * clearing the container, leaving any earlier rows in place.
     */
    private void showBookingSlots() {
        List<StadiumItemInfo.AllowBookingNoBean> bookingInfoList = stadiumItemInfo.getAllowBookingNo();
        if (bookingInfoList == null || bookingInfoList.isEmpty()) {
            return;
        }
        venueItem.removeAllViews();

        // opens is the visible row count, capped at 4. For example, 7 dates give opens = 4, so
        // rows 4 to 6 start hidden. With 3 dates all 3 show and the "all" button is hidden.
        int  opens=bookingInfoList.size()>4?4:bookingInfoList.size();
        if (bookingInfoList.size() <=4){
            all.setVisibility(View.GONE);
        }
        for (int i = 0; i < bookingInfoList.size(); i++) {
            LinearLayout newView = (LinearLayout) View.inflate(StadiumInfoActivity.this, R.layout.activity_venueinfo_head_item, null);
            StadiumItemInfo.AllowBookingNoBean item = bookingInfoList.get(i);
            TextView time = newView.findViewById(R.id.time);
            TextView money = newView.findViewById(R.id.money);
            TextView num = newView.findViewById(R.id.num);
            // For a date string laid out year-month-day with a four-digit year, characters 5 to 9
            // are the month and day. A string shorter than 10 characters throws here.
            time.setText(item.getDate().substring(5, 10) + "\n" + DateUtil.getWeekday(item.getDate()));
            num.setText("剩余场数:" + item.getCount() + "");
            // Only the first date with remaining slots is recorded; the reserve button books that
            // date.
            if (item.getCount() != 0 && firstAvailableIndex == -1) {
                firstAvailableIndex = i;
            }
            venueItem.addView(newView);
            // Hidden rows are still added to the container so that revealing them keeps date
            // order.
            if (i >=opens) {
                hiddenItems.add(newView);
                newView.setVisibility(View.GONE);
            }

            // The loop index is copied into a final local so each row's listener books its own
            // date.
            final int index = i;
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.log("mStadiumItemInfo.getTenant().isSubAccount()----------------->" + (stadiumItemInfo.getTenant() != null && stadiumItemInfo.getTenant().isSubAccount()));
                    // Service-provider tenants on a sub-account cannot book in the app, so a
                    // notice is shown instead of opening the booking screen. A null tenant is
                    // allowed through.
                    if (stadiumItemInfo.getTenant() != null && stadiumItemInfo.getTenant().isIsServiceProvider() && stadiumItemInfo.getTenant().isSubAccount()) {
                        StadiumInfoActivity.this.showAlertDialog("提示", "该渠道暂不支持订场，请微信搜索“我要运动”小程序进行订场！", "确定", null, null, null);
                        return;
                    }
                    bookSlot(index);
                }
            });
        }
    }

    /**
     * 预定场地，跳转到场地预订页
     *
     * @param bookItem : 日期索引
     */
    public void bookSlot(int bookItem) {
        LogUtil.log("bookItem:" + bookItem);

        List<StadiumItemInfo.AllowBookingNoBean> bookingInfoList = stadiumItemInfo.getAllowBookingNo();
        // A negative index covers the reserve button's -1 when no date has slots. The upper bound
        // is not checked here because row indexes come from the same list.
        if (bookItem < 0 || bookingInfoList == null || bookingInfoList.isEmpty()) {
            showToast("选择日期无可预订场数");
            return;
        }
        // Posted sticky before the next screen starts so it can read the chosen date index and the
        // full date list once it registers.
        EventBus.getDefault().postSticky(new ChooseDay(bookItem, bookingInfoList));

        Intent intent = new Intent(this, StadiumFieldResourceActivity.class);
        Logger.log("isVipOpenStadium------->" + stadiumItemInfo.getStadium().isVipOpenStadium());
        // The VIP flag travels as the string "1" or "0" rather than a boolean.
        intent.putExtra("stadium_item_info_vo", venueInfo.setStadiumName(stadiumItemInfo.getStadium().getStadiumName()).setStadiumId(stadiumItemInfo.getStadium().getId()).setStadiumAddress(stadiumItemInfo.getStadium().getAddress()).setSportType(stadiumItemInfo.getStadiumItem().getSportType()).setSportTypeCode(stadiumItemInfo.getStadiumItem().getSportTypeCode()).setVipOpenStadium(stadiumItemInfo.getStadium().isVipOpenStadium() ? "1" : "0"));
        startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated view ids in
        // it.
        setContentView(R.layout.activity_venueinfo);

        ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        StadiumInfoVO venueEntity = getIntent().getParcelableExtra("stadium_item_info_vo");
        // Without a VO or its item id nothing can be fetched, so the screen closes immediately.
        if (venueEntity == null || TextUtils.isEmpty(venueEntity.getStadiumItemId())) {
            finish();
            return;
        }

        showLoading();
        venueInfo = venueEntity;

        // Entry route for analytics. When the screen is opened from the map, the map button is
        // hidden.
        int classification = getIntent().getIntExtra("enter_stadium_info_way", EnterStadiumInfoWay.DEFAULT.getValue());
        EventTracker.trackEvent("进入场馆详情方式", EnterStadiumInfoWay.getText(classification), this);
        map.setVisibility(classification == EnterStadiumInfoWay.MAP.getValue() ? View.GONE : View.VISIBLE);

        // The endpoint is chosen by login state; both take the same item id.
        Observable observable = AccountHelper.isLoggedIn() ? ApiClient.create(TenantApi.class).getStadiumItemInfoLoggedIn(venueEntity.getStadiumItemId()) : ApiClient.create(TenantApi.class).getStadiumItemInfo(venueEntity.getStadiumItemId());

        // The response is unwrapped into StadiumItemInfo, then retried on socket timeouts before
        // the coordinates step.
        observable.map(new ResponseTransformer<StadiumItemInfo>())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .map(new Func1<StadiumItemInfo, StadiumItemInfo>() {
                    @Override
                    public StadiumItemInfo call(StadiumItemInfo stadiumItemInfo) {
                        //封装经纬度到场地实体  用于地图跳转
                        try {
                            StadiumItemEntity stadiumItemEntity = stadiumItemInfo.getStadiumItem();
                            stadiumItemEntity.setLatitude(stadiumItemInfo.getStadium().getLatitude());
                            stadiumItemEntity.setLongitude(stadiumItemInfo.getStadium().getLongitude());
                            stadiumItemInfo.setStadiumItem(stadiumItemEntity);
                        } catch (Exception e) {

                        }
                        return stadiumItemInfo;
                    }
                })
                .subscribe(new ErrorHandlingSubscriber<StadiumItemInfo>() {
                    @Override
                    public void onSuccess(StadiumItemInfo data) {
                        // State is replaced before rendering because showStadiumInfo and
                        // showBookingSlots both read the field, not the argument.
                        stadiumItemInfo = data;
                        imgsave.setSelected(stadiumItemInfo.isCollect());
                        showStadiumInfo();
                        showBookingSlots();
                    }

                    @Override
                    protected void onFinally() {
                        // Hides the loading indicator shown before the request started.
                        hideLoading();
                    }
                });
    }

    @Override
    protected void afterInit() {

    }

    @OnClick({R.id.all, R.id.back, R.id.imgsave, R.id.map, R.id.phone, R.id.reserve, R.id.toWay})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.all:
                // The button's own label is the toggle state: "全部场次" expands every hidden row and
                // "收起" collapses them again.
                if (all.getText().toString().equals("全部场次")) {
                    if (hiddenItems.size() > 0) {
                        for (View item : hiddenItems) {
                            item.setVisibility(View.VISIBLE);
                        }
                    }
                    all.setText("收起");
                } else if (all.getText().toString().equals("收起")) {
                    for (View item : hiddenItems) {
                        item.setVisibility(View.GONE);
                    }
                    all.setText("全部场次");
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.imgsave:
                // Collecting needs an account, so a logged-out user is sent to login and nothing
                // is posted.
                if (!AccountHelper.isLoggedIn()) {
                    openActivity(LoginActivity.class);
                    break;
                }
                JSONObject object = new JSONObject();

                try {
                    // The item id from the intent VO is sent under the key stadiumId.
                    object.put("stadiumId", venueInfo.getStadiumItemId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The branch follows the current collect flag. Each success parses the response
                // into a new StadiumItemInfo that replaces the shared state, so the next tap sees
                // the server's flag.
                if (!stadiumItemInfo.isCollect()) {

                    AccountHelper.collect(this, object, new HttpRunnable_PopLoadingDialog(this, "请稍后...") {
                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            showToast("收藏失败");
                        }

                        @Override
                        public void onSuccess(Object data) throws ParseException {
                            super.onSuccess(data);
                            stadiumItemInfo = JsonUtil.fromJson(data.toString(), StadiumItemInfo.class);
                            imgsave.setSelected(true);
                            showToast("已收藏");
                        }
                    });
                } else {
                    AccountHelper.cancelCollect(this, object, new HttpRunnable_PopLoadingDialog(this, "请稍后...") {
                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            showToast("操作失败");
                        }

                        @Override
                        public void onSuccess(Object data) throws ParseException {
                            super.onSuccess(data);
                            LogUtil.log(data);
                            stadiumItemInfo = JsonUtil.fromJson(data.toString(), StadiumItemInfo.class);
                            imgsave.setSelected(false);
                            showToast("取消收藏");
                        }
                    });
                }
                break;
            case R.id.map:
                // Ignored until the fetch has produced an item entity to hand to the map.
                if (stadiumItemInfo == null || stadiumItemInfo.getStadiumItem() == null) {
                    return;
                }
                // Three location permissions are requested together; openMap runs only on a
                // non-error result.
                new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_FINE_LOCATION).subscribe(this::openMap, StadiumInfoActivity::handlePermissionError);
                break;
            case R.id.phone:
                // The dialog uses the stadium's booking phone when present, otherwise the last
                // number held in phoneNumber.
                if (stadiumItemInfo != null && !TextUtils.isEmpty(stadiumItemInfo.getStadium().getBookphone())) {
                    phoneNumber = stadiumItemInfo.getStadium().getBookphone();
                }
                AlertDialogs.showCallDialog(this, "提示", phoneNumber, (dialog, which) -> {
                    trackDial(dialog, which);
                });
                break;
            case R.id.reserve:
                // Ignored until the fetch succeeds, since firstAvailableIndex is meaningless
                // before then.
                if (stadiumItemInfo == null) {
                    return;
                }
                Logger.log("mStadiumItemInfo.getTenant().isSubAccount()----------------->" + (stadiumItemInfo.getTenant() != null && stadiumItemInfo.getTenant().isSubAccount()));
                // Same booking restriction as a date-row click; a null tenant is allowed through.
                if (stadiumItemInfo.getTenant() != null && stadiumItemInfo.getTenant().isIsServiceProvider() && stadiumItemInfo.getTenant().isSubAccount()) {
                    showAlertDialog("提示", "该渠道暂不支持订场，请微信搜索“我要运动”小程序进行订场！", "确定", null, null, null);
                    return;
                }
                // Books the first date with slots; -1 makes bookSlot show the "no bookable slots"
                // toast.
                bookSlot(firstAvailableIndex);
                break;
            case R.id.toWay:
                if (stadiumItemInfo != null) {
                    final String address = stadiumItemInfo.getStadium().getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        AlertDialogs.show(this, "提示", "将为您选择第三方地图进行路线查询,是否确定?", "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // Builds a geo URI from latitude, longitude and the encoded
                                    // address as the query. With no app to handle it,
                                    // startActivity throws and the toast is shown.
                                    Uri uri = Uri.parse("geo:" + stadiumItemInfo.getStadium().getLatitude() + "," + stadiumItemInfo.getStadium().getLongitude() + "?q=" + Uri.encode(address));
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    showToast("您未安装任何地图软件！");
                                }
                            }
                        }, "取消", null);
                        // This break skips the "no route" toast; loaded data with an empty
                        // address, or no data at all, falls through to it.
                        break;
                    }
                }
                showToast("暂无路线！");
                break;
        }
    }

    @Override
    protected Class getTargetClass() {
        return null;
    }

    @Override
    protected Class getBackTargetClass() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics pause call is paired with the resume call in onResume.
        TCAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
