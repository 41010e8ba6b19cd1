/*
 * Lists venues as a paged list that can be narrowed by district, sort order and feature tag. The
 * three tabs above the list fill one drop-down panel with clickable filter items; picking one
 * stores a code in districtCode, sortCode or tagCode and reloads the list, and fetchPage passes
 * these codes to the server on every page. The panel slides in and out, and the canAnimate flag
 * blocks filter clicks and further toggles while a slide is running. The request depends on how
 * the screen was opened: a "vip_bundle" origin queries all items, otherwise the SportType from the
 * Intent is used. Tapping a venue opens either the ticket screen or the venue detail screen,
 * chosen by the item's book mode.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbemex.library.rx.pagination.PaginationAdapter;
import com.selbemex.library.rx.pagination.Pagination;
import com.selbemex.library.rx.pagination.refreshlayout.PaginationRefreshLayout;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.util.image.ImageLoader;
import com.selbemex.library.util.transform.RoundedCornersTransformation;
import com.dallerio.loglibrary.Logger;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.model.bean.Location;
import com.dallerio.woyaoyundong.model.entity.CityEntity;
import com.dallerio.woyaoyundong.model.entity.DistrictEntity;
import com.dallerio.woyaoyundong.model.entity.SportType;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.entity.TagLabel;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.model.vo.enums.EnterStadiumInfoWay;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.text.DecimalFormat;
import java.util.List;

import rx.Observable;

public class VenueListActivity extends BaseActivity {
    /**
     * District filter sent with each page request; "全部" sets it to an empty string rather than
     * null.
     */
    public String districtCode = null;
    /**
     * Tag filter; it holds the tag label text itself, and "全部" sets it back to null.
     */
    public String tagCode = null;
    /**
     * Sort filter: "1" for the price descending item, "0" for price ascending, and null for smart
     * sort.
     */
    public String sortCode = null;
    @BindColor(R.color.text_common)
    public int textColor;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.district)
    TextView district;
    @BindView(R.id.sort)
    TextView sort;
    @BindView(R.id.choose)
    TextView choose;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    PaginationRefreshLayout refreshLayout;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.choose_view)
    LinearLayout chooseView;
    @BindView(R.id.chooseRight)
    LinearLayout chooseRight;
    @BindView(R.id.sortbg)
    ImageView sortbg;
    @BindView(R.id.chooseLeft)
    LinearLayout chooseLeft;
    @BindView(R.id.choose_bg)
    ImageView chooseBg;
    @BindView(R.id.district_bg)
    ImageView districtBg;

    /**
     * Paged adapter that fetches pages through fetchPage and binds rows in convert; it is created
     * in loadData, so filter clicks rely on loadData having run first.
     */
    private PaginationAdapter<ActivityEvent, StadiumItemEntity, Void, BaseViewHolder> pagination;
    private SportType sportType;
    private String intentFrom;
    private List<DistrictEntity> districts;
    private String categoryTitle;
    private List<TagLabel> tagLabels;
    /**
     * Which tab's panel is open, numbered 1 for district, 2 for tags and 3 for sort; this is a
     * separate numbering from the item types in createFilterItem. It starts at 0, which matches no
     * tab.
     */
    private int selectedPanel;
    /**
     * The tab last passed to selectTab; tapping the dimmed area outside the panel highlights it
     * again.
     */
    public TextView selectedTab;
    /**
     * Set to false while the panel slide runs and back to true when it ends; while false, filter
     * items and toggleChooseView ignore taps.
     */
    public boolean canAnimate = true;


    /**
     * 创建筛选条目，type 为 -1 时作为左侧标题
     */
    public TextView createFilterItem(final String tag_text,final String tag_code,final int type){
        // Item types map to filters as follows: 4 sets the tag, 3 the district, 0 and 1 the sort
        // code, and 2 clears the sort code. Type -1 builds the left-hand title, which changes
        // nothing.
        TextView item = new TextView(this);
        item.setText(tag_text);
        item.setTextSize(15);
        if (type != -1) {
            item.setBackgroundResource(R.drawable.item_selector);
            item.setPadding(40, 40, 0, 40);
        } else {
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 40, 0, 40);
        }
        item.setTag(tag_code);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during the slide is ignored outright, so a filter cannot change while the
                // panel is moving.
                if (!canAnimate) {
                    return;
                }
                boolean isUpdate=true;
                if (type == 4) {
                    tagCode = tag_code;
                    choose.setText(tag_text);
                } else if (type == 3) {
                    districtCode = tag_code;
                    district.setText(tag_text);
                } else {
                    if (type == 1||type==0) {
                        sort.setText(tag_text);
                        // The type number becomes the sort code, so the price descending item
                        // (type 1) sends "1" and the ascending item (type 0) sends "0".
                        sortCode = type + "";
                    } else if (type == 2) {
                        sort.setText(tag_text);
                        sortCode = null;
                    } else {
                        // Reached only for the -1 title item, whose tap neither closes the panel
                        // nor reloads the list.
                        isUpdate = false;
                    }
                }
                // The panel is closed and the list is reloaded from its first page with the
                // updated codes; fetchPage reads the fields directly, so no parameters are passed.
                if (isUpdate) {
                    toggleChooseView(false);
                    pagination.reloadWithParams(null);
                }
            }
        });
        return item;
    }

    @Override
    protected void onCreateContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_venuelist);
        ButterKnife.bind(this);
        // Districts and tags are read from the session once here; showDistrictFilter reads the
        // districts again in case the city was replaced.
        districts = SessionManager.getInstance().getCity().getDistrictVO();
        tagLabels = SessionManager.getInstance().getTagLabels();
        sportType = getIntent().getParcelableExtra("sportType");
        intentFrom = getIntent().getStringExtra("intent_from");
        Logger.debug("intent_from------->" + intentFrom);
        //判断是否是从vip套餐页面跳转过来的
        if (intentFrom != null && intentFrom.equals("vip_bundle")) {
            title.setText("VIP场馆");

        } else {
            title.setText(sportType.getCodeName());
        }
        if("woyaoyundong".equals("ledonggangcheng")) {
            View view = findViewById(R.id.ll_district);
            view.setVisibility(View.GONE);
            districtCode = SessionManager.getInstance().getCity().getDistrictCode();
        }
    }

    @OnClick({R.id.back, R.id.district, R.id.sort, R.id.choose,R.id.choose_view})
    public void onClick(View v) {
        int type = -1;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.district:
                // Set before the filter is built, because showDistrictFilter uses categoryTitle as
                // the left-hand heading.
                categoryTitle = "行政区";
                if (SessionManager.getInstance().hasCityDistricts()) {
                    showDistrictFilter();
                } else {
                    // With no districts cached, the city list is fetched; the panel opens straight
                    // away and is filled only when the data arrives.
                    showProgress("正在加载城市数据");
                    ApiClient.create(TenantApi.class)
                            .getCities()
                            .map(new ResponseTransformer<List<CityEntity>>())
                            .compose(RetryTransforms.retryOnSocketTimeout(this))
                            .subscribe(new ErrorHandlingSubscriber<List<CityEntity>>(false) {
                                @Override
                                protected void onFinally() {
                                    VenueListActivity.this.hideLoading();
                                }

                                @Override
                                public void onSuccess(List<CityEntity> data) {
                                    // The session city is swapped for the fetched city with the
                                    // same code. If no city matches, or the match still has no
                                    // districts, the panel stays empty.
                                    CityEntity cityEntity = SessionManager.getInstance().getCity();
                                    for (CityEntity city : data) {
                                        if (TextUtils.equals(cityEntity.getCode(), city.getCode())) {
                                            SessionManager.getInstance().setCity(city);
                                            break;
                                        }
                                    }
                                    if (SessionManager.getInstance().hasCityDistricts()) {//如果有区域数据
                                        showDistrictFilter();
                                    }

                                }
                            });
                }
                // These lines run before the city request returns, so the tab is highlighted and
                // the panel starts sliding while the district list is still empty.
                selectTab(district);
                type = 1;
                // showPanel closes the panel instead of opening it when this tab's panel is
                // already showing.
                showPanel(true, type);
                break;
            case R.id.sort:
                selectTab(sort);
                categoryTitle = "排序";
                showSortFilter();
                type = 3;
                showPanel(true, type);
                break;
            case R.id.choose:
                selectTab(choose);
                categoryTitle = "特色筛选";
                showTagFilter();
                type = 2;
                showPanel(true, type);
                break;
            // A tap on the dimmed area keeps the current tab highlighted and slides the panel shut
            // without changing any filter.
            case R.id.choose_view:
                selectTab(selectedTab);
                toggleChooseView(false);
                break;
        }
    }

    /**
     * 选中tab时改变颜色
     * @param textview
     */
    public void selectTab(TextView textview) {
        // Each tab gets the red arrow when it is the one passed in and the gray arrow otherwise.
        // The chosen tab then gets the textColor resource as its text color.
        if (this.district.equals(textview)) {
            district.setTextColor(Color.parseColor("#666666"));
            districtBg.setImageResource(R.drawable.down_red);
        } else {
            district.setTextColor(Color.parseColor("#666666"));
            districtBg.setImageResource(R.drawable.down_gray);
        }
        if (sort.equals(textview)) {
            sort.setTextColor(Color.parseColor("#666666"));
            sortbg.setImageResource(R.drawable.down_red);
        } else {
            sort.setTextColor(Color.parseColor("#666666"));
            sortbg.setImageResource(R.drawable.down_gray);
        }
        if (choose.equals(textview)) {
            choose.setTextColor(Color.parseColor("#666666"));
            chooseBg.setImageResource(R.drawable.down_red);
        } else {
            choose.setTextColor(Color.parseColor("#666666"));
            chooseBg.setImageResource(R.drawable.down_gray);
        }
        selectedTab = textview;
        textview.setTextColor(textColor);
    }

    /**
     * The panel slides down from one list height above its place when shown, and moves back up by
     * the same distance when hidden.
     */
    public void toggleChooseView(final boolean show) {
        if (!canAnimate) {
            return;
        }
        // Made visible before both directions, so the hiding slide can be seen; it is set to GONE
        // only when the hiding slide ends.
        chooseView.setVisibility(View.VISIBLE);
        TranslateAnimation animation = show ? new TranslateAnimation(0.0F, 0.0F, -recyclerview.getHeight(), 0.0F)
                : new TranslateAnimation(0.0F, 0.0F, 0.0F, -recyclerview.getHeight());
        animation.setDuration(400);
        AnimationSet animationSet = new AnimationSet(this, null);
        animationSet.addAnimation(animation);
        chooseView.startAnimation(animationSet);
        // The listener is set after startAnimation but before the next frame, so onAnimationStart
        // still fires and clears canAnimate.
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                canAnimate = false;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                canAnimate = true;
                if (!show) {
                    chooseView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void showPanel(boolean isShow, int type) {
        // A second tap on the tab whose panel is open turns the request into a close. Example: the
        // sort panel is open (selectedPanel 3), and tapping sort again calls
        // toggleChooseView(false).
        if (type == selectedPanel && chooseView.getVisibility() == View.VISIBLE) {
            isShow = false;
        }
        selectedPanel = type;
        toggleChooseView(isShow);
    }

    public void showDistrictFilter() {
        // Read again from the session so that districts loaded by the city request are used.
        districts = SessionManager.getInstance().getCity().getDistrictVO();
        chooseRight.removeAllViews();
        chooseLeft.removeAllViews();
        int type = 3;
        // "全部" comes first with an empty code, which removes the district filter; one item per
        // district follows, carrying its code.
        chooseRight.addView(createFilterItem("全部", "", type));
        for (int i = 0,j=districts.size() ; i < j; i++) {
            DistrictEntity districtEntity = districts.get(i);
            chooseRight.addView(createFilterItem(districtEntity.getName(), districtEntity.getCode(),3));
        }
        chooseLeft.addView(createFilterItem(categoryTitle, "",-1));
    }

    public void showSortFilter() {
        chooseRight.removeAllViews();
        chooseLeft.removeAllViews();
        chooseRight.addView(createFilterItem("智能排序", "",2));
        chooseRight.addView(createFilterItem("价格(降序)", "", 1));
        chooseRight.addView(createFilterItem("价格(升序)", "", 0));
        chooseLeft.addView(createFilterItem(categoryTitle, "", -1));
    }

    public void showTagFilter() {
        chooseRight.removeAllViews();
        chooseLeft.removeAllViews();
        // The "全部" tag item is added before the null check, so without tag labels the panel shows
        // only this item and no heading.
        chooseRight.addView(createFilterItem("全部", null, 4));
        if (tagLabels == null) {
            showToast("确保你的网络状态，以便加载资源！");
            return;
        }
        for (int i = 0,j=tagLabels.size(); i < j; i++) {
            TagLabel tagLabel = tagLabels.get(i);
            chooseRight.addView(createFilterItem(tagLabel.getTagLabel(), tagLabel.getTagLabel(), 4));
        }
        chooseLeft.addView(createFilterItem(categoryTitle, "", -1));
    }

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void loadData() {

        // The location is read once when the adapter is created; every later page uses this same
        // object for its validity check and coordinates.
        final Location location = SessionManager.getInstance().getLocation();
        pagination = new PaginationAdapter<ActivityEvent, StadiumItemEntity, Void, BaseViewHolder>(R.layout.fragment_venue_item_top,this,refreshLayout) {

            @Override
            public Observable<Pagination<StadiumItemEntity>> fetchPage(int pageIndex, int pageSize,  Void params) {
                // VIP bundle screens query without a sport code; all other screens add the code
                // from the SportType. Both pass longitude and latitude only when the location is
                // valid, and null otherwise.
                if ((intentFrom != null && intentFrom.equals("vip_bundle"))) {
                   return ApiClient.create(TenantApi.class)
                            .getStadiumItems(pageIndex, pageSize, 6, location.isValid() ? location.getLon() : null, location.isValid() ? location.getLat() : null, SessionManager.getInstance().getCity().getCode(), districtCode, sortCode, tagCode, 0,1)
                            .map(new ResponseTransformer<Pagination<StadiumItemEntity>>());
                } else {
                    return ApiClient.create(TenantApi.class)
                            .getStadiumItemsBySport(pageIndex, pageSize, sportType.getCode(), 6, location.isValid() ? location.getLon() : null, location.isValid() ? location.getLat() : null, SessionManager.getInstance().getCity().getCode(), districtCode, sortCode, tagCode)
                            .map(new ResponseTransformer<Pagination<StadiumItemEntity>>());
                }
            }

            @Override
            protected void convert(BaseViewHolder helper, final StadiumItemEntity item) {
                // Keeps at least one digit before the point and exactly one after it, so 1530 m
                // becomes "1.5 Km".
                DecimalFormat df = new DecimalFormat("#####0.0");//格式化小数，不足的补0
                // Distances over 1000 are shown in km, for example 1530 shows as "1.5 Km" and 800
                // shows as "800 m". The distance is hidden when the location is invalid. The
                // minimum price is shown divided by 100.
                helper.setText(R.id.venue_name_top, item.getStadiumItemName())
                        .setText(R.id.venue_adr_top, item.getAddress())
                        .setText(R.id.venue_grade_tops, "￥" + item.getMinPrice() / 100)
                        .setText(R.id.venue_range_top, item.getDistance() > 1000 ? df.format(item.getDistance() / 1000.0) + " Km"
                                : item.getDistance() + " m")
                        .setVisible(R.id.venue_range_top, location.isValid())
                        .setText(R.id.has_car_top, item.getTagLabel());
                TextView tv_self_shop = helper.getView(R.id.self_shop);
                if (item.isSelfShop()) {
                    tv_self_shop.setVisibility(View.VISIBLE);
                } else {
                    tv_self_shop.setVisibility(View.GONE);
                }
                Logger.debug("item.isVipOpenStadium()---------->"+item.isVipOpenStadium());
                //VIP场馆判断
                if (item.isVipOpenStadium()) {
                    helper.getView(R.id.venue_list_vip_flag_iv).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.venue_list_vip_flag_iv).setVisibility(View.GONE);
                }
                ImageView photo = helper.getView(R.id.photo);
                // The network image is used only when the first image entry has a non-empty URL;
                // otherwise the default drawable is loaded, so a reused row does not keep the
                // previous venue's photo.
                if (item.getImageList() != null && item.getImageList().size() > 0 && !TextUtils.isEmpty(item.getImageList().get(0).getImageUrl())) {
                    Glide.with(VenueListActivity.this)
                            .load(item.getImageList().get(0).getImageUrl() + "?imageView2/0/w/300/h/200")
                            .transform(new RoundedCornersTransformation(VenueListActivity.this, 5))
                            .placeholder(R.drawable.default_bg_02).error(R.drawable.default_bg_02).into((ImageView) helper.getView(R.id.photo));
                } else {
                    ImageLoader.loadResource(VenueListActivity.this,R.drawable.default_bg_02,photo);
                }
                helper.getView(R.id.venue_grade_top).setVisibility(View.GONE);
            }
        }.setupRecyclerView(recyclerview, new LinearLayoutManager(this));
        // The click listener reads the item back from the adapter by position. Venues with book
        // mode 2 open the ticket screen, and all others open the detail screen.
        recyclerview.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {

            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                StadiumItemEntity item = pagination.getItem(position);
                Class c = StadiumInfoActivity.class;
                //判断有票和无票的场馆
                //点击列表item查看场馆详情
                if(item.getBookMode()==2){
                    c = StadiumTicketActivity.class;
                }
                Intent intent = new Intent(VenueListActivity.this, c);
                intent.putExtra("enter_stadium_info_way", EnterStadiumInfoWay.DEFAULT.getValue());
                // StadiumTicketActivity reads this same "stadium_item_info_vo" extra and closes
                // itself when it is missing or has no item id.
                intent.putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(item));
                startActivity(intent);
            }
        });
        // Loads the first page with no filters set, because all three codes are still null at this
        // point.
        pagination.reloadWithParams(null);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected Class getLeftClass() {
        return null;
    }

    @Override
    protected Class getRightClass() {
        return null;
    }

}
