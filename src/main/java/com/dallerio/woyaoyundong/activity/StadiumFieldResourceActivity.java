/*
 * Shows a stadium item's bookable dates as tabs, loads the field resources for the chosen date and
 * lets the user pick up to maxResourceCount of them for one order. The date list and initial date
 * arrive through a sticky ChooseDay event, and initData turns them into tabs. Selecting a tab sets
 * selectedDate and selectedPosition and calls refresh, which clears the selector and view and then
 * calls loadResources. Taps on resource blocks go to the ShoppingCartSelector, whose callbacks
 * either show the max-count toast or call submitOrder. submitOrder checks login and VIP rules,
 * then posts the order sticky and opens OrderSureActivity.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.DateUtil;
import com.dallerio.loglibrary.Logger;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.about_order.OrderSureActivity;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.dialog.CommonDialog;
import com.dallerio.woyaoyundong.helper.LoadingDialogFactory;
import com.dallerio.woyaoyundong.api.ResourceTransferApi;
import com.dallerio.woyaoyundong.model.bean.ChooseDay;
import com.dallerio.woyaoyundong.model.bean.StadiumItemInfo;
import com.dallerio.woyaoyundong.model.bean.StadiumResource;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.session.selector.ResourceSelector;
import com.dallerio.woyaoyundong.model.session.selector.SelectionCallbacks;
import com.dallerio.woyaoyundong.model.session.selector.impl.ShoppingCartSelector;
import com.dallerio.woyaoyundong.model.vo.CreateStadiumResourceOrder;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.module.vipBuy.VipBuyActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.ResourcesBlockView;
import com.dallerio.woyaoyundong.view.StadiumResourcesShoppingCartView;
import com.dallerio.woyaoyundong.view.StadiumResourcesView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StadiumFieldResourceActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.resourcesView)
    StadiumResourcesView resourcesView;
    @BindView(R.id.shoppingCartView)
    StadiumResourcesShoppingCartView shoppingCartView;
    @BindView(R.id.title)
    TextView title;

    /**
     * Ordered so that an index here equals the position of its tab; selectedPosition and the VIP
     * checks rely on that match.
     */
    private List<StadiumItemInfo.AllowBookingNoBean> bookingDates;
    /**
     * Sent to the resource API as the day to load and compared with each date while tabs are
     * built, to choose which tab starts selected.
     */
    private String selectedDate;
    /**
     * Created only in initData after the stadium info is validated, so refresh and selectResource
     * assume initData got past that check.
     */
    private ResourceSelector<ResourcesBlockView, CreateStadiumResourceOrder> resourceSelector;
    StadiumInfoVO stadiumInfo;
    /**
     * Updated by the tab listener; submitOrder compares it with the list size to find the last two
     * days.
     */
    private int selectedPosition = 0;
    /**
     * Passed to ShoppingCartSelector as its limit and quoted in the limit toast, so both always
     * state the same number.
     */
    private int maxResourceCount = 4;
    /**
     * Kept so that a second showVipDialog call cancels the dialog already open instead of stacking
     * another.
     */
    private CommonDialog dialog;

    /**
     * Does nothing when there is no tab i (no booking dates).
     */
    private void selectTab(int i) {
        TabLayout.Tab tab = tabLayout.getTabAt(i);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_stadium_resource);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * 接收可预订日期列表及选中的日期
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getChooseDay(ChooseDay chooseDay) {
        // Delivered as a sticky event, so it still arrives if it was posted before this activity
        // registered.
        bookingDates = chooseDay.allowBookingNoBeanList;
        if (bookingDates == null || bookingDates.isEmpty()) {
            finish();
            ToastUtil.show("无可预订场地");
        } else {
            // For example, with selectIndex 2 this takes the date of the third entry;
            // setupDateTabs later marks the tab with that date as selected.
            selectedDate = bookingDates.get(chooseDay.selectIndex).getDate();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Runs as the submit callback of the selector, with the order it built from the chosen blocks.
     */
    private void submitOrder(CreateStadiumResourceOrder order) {
        if (SessionManager.getInstance().hasUser()) {
            User user = SessionManager.getInstance().getUserInfo().getUser();
            // VIP场馆的最后两天仅对已开通VIP的用户开放
            if (stadiumInfo.getVipOpenStadium().equals("1")) {
                // With 7 booking dates the threshold is 4, so only positions 5 and 6 (the last two
                // tabs) need an open VIP status.
                if (selectedPosition > bookingDates.size() - 3) {
                    if (user.getOpenStatus() != 1) {
                        showVipDialog();
                        return;
                    }
                }
            }

            // The selector fills in only the field details; each detail gets this stadium's item
            // and stadium ids here before it is handed on.
            for (CreateStadiumResourceOrder.OrderDetailFieldBean orderDetailFieldBean : order.getOrderDetailField()) {
                orderDetailFieldBean.setStadiumItemId(stadiumInfo.getStadiumItemId());
                orderDetailFieldBean.setStadiumId(stadiumInfo.getStadiumId());
            }

            // Posted sticky so OrderSureActivity can still receive the order after it starts and
            // registers. Request code 10000 is handled in onActivityResult, where a successful
            // order causes a reload.
            EventBus.getDefault().postSticky(order);
            Intent intent = new Intent(this, OrderSureActivity.class);
            intent.putExtra("stadium_item_info_vo", stadiumInfo);
            startActivityForResult(intent, 10000);
        } else {
            openActivity(LoginActivity.class);
        }
    }

    @Override
    protected void initData() {
        stadiumInfo = getIntent().getParcelableExtra("stadium_item_info_vo");
        // Without an item id nothing can be loaded, so the activity closes.
        if (stadiumInfo != null && !TextUtils.isEmpty(stadiumInfo.getStadiumItemId())) {
            title.setText(stadiumInfo.getStadiumItemName());
            resourceSelector = new ShoppingCartSelector(shoppingCartView, maxResourceCount);
            resourcesView.setOnResourceSelectListener(this::selectResource);
            // Only the max-count and submit callbacks are given; the other four slots are null.
            resourceSelector.setCallbacks(new SelectionCallbacks(null, null, null, null, this::showMaxCountTip, this::submitOrder));
            // If no date event was received, an empty list yields no tabs, and so no load is ever
            // triggered.
            if (bookingDates == null) {
                bookingDates = new ArrayList<>();
            }
            setupDateTabs(bookingDates);
        } else {
            finish();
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

    /**
     * Set in onActivityResult and used in onResume, so the reload after a finished order runs once
     * the activity is in front again.
     */
    boolean needReload;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            needReload = true;
        } else if (requestCode == 115 && resultCode == RESULT_OK) {
            Logger.log("支付成功");
            showToast("恭喜您已成功开通VIP！快去订场吧");
            // Marks the cached user as VIP at once, so the next submit on the last two days passes
            // the open-status check.
            User user = SessionManager.getInstance().getUserInfo().getUser();
            user.setOpenStatus(1);
            SessionManager.getInstance().setUser(user);
        }
    }

    private void selectResource(ResourcesBlockView resourcesBlockView) {
        resourceSelector.select(resourcesBlockView);
    }

    private void setupDateTabs(List<StadiumItemInfo.AllowBookingNoBean> dates) {
        // Added before the tabs so that adding a tab with the selected flag already fires
        // onTabSelected and loads that day.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedPosition = tab.getPosition();
                Logger.log("Position--------->" + tab.getPosition());
                // dates is the same list as bookingDates, so positions match the order of the
                // tabs.
                selectedDate = dates.get(tab.getPosition()).getDate();
                refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        LayoutInflater inflater = getLayoutInflater();
        int indexToSel = 0;
        for (int i = 0; i < dates.size(); i++) {
            StadiumItemInfo.AllowBookingNoBean date = dates.get(i);
            View view = inflater.inflate(R.layout.layout_stadium_date_sel, null);
            TextView tvDate = view.findViewById(R.id.tv_date);
            TextView tvNum = view.findViewById(R.id.tv_num);
            ImageView vipFlagIV = view.findViewById(R.id.stadium_date_item_vip_flag_iv);
            // Same last-two-days rule as in submitOrder: with 7 dates, only i = 5 and 6 set the
            // VIP flag. The flag of other tabs keeps its layout default.
            if (i > dates.size() - 3) {
                if (stadiumInfo.getVipOpenStadium().equals("1")) {
                    vipFlagIV.setVisibility(View.VISIBLE);
                } else {
                    vipFlagIV.setVisibility(View.GONE);
                }
            }


            // Shows the characters at indices 5 to 9 of the date string, followed by the weekday
            // that DateUtil derives from the full date.
            tvDate.setText(date.getDate().substring(5, 10) + " " + DateUtil.getWeekday(date.getDate()));
            tvNum.setText("剩余" + date.getCount());
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(view);
            // The tab whose date equals selectedDate is added as selected, and its index is
            // remembered.
            if (TextUtils.equals(date.getDate(), selectedDate)) {
                tabLayout.addTab(tab, true);
                indexToSel = i;
            } else {
                tabLayout.addTab(tab, false);
            }
        }
        int finalIndexToSel = indexToSel;
        // Selects the remembered tab again after 100 ms. If no date matched, the index is still 0
        // and the first tab is chosen; with no tabs, selectTab does nothing.
        tabLayout.postDelayed(() -> selectTab(finalIndexToSel), 100);
    }

    private void refresh() {
        // Clears earlier picks and blocks first, so a selection from one date cannot go into an
        // order for another.
        resourceSelector.clear();
        resourcesView.clear();
        if (!TextUtils.isEmpty(selectedDate)) {
            loadResources();
        } else {
            showToast("非法参数");
        }
    }

    @OnClick(R.id.back)
    void onClick(View view) {
        finish();
    }

    private void loadResources() {
        showLoading();
        // The response passes through ResponseTransformer and is retried on socket timeouts.
        // onFinally hides the loading indicator whether the load succeeds or fails.
        ApiClient.create(ResourceTransferApi.class)
                .getTransferResources(stadiumInfo.getStadiumItemId(), selectedDate)
                .map(new ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<List<StadiumResource>>() {
                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(List<StadiumResource> list) {
                        resourcesView.setData(list);
                    }
                });
    }

    private void showVipDialog() {
        // Any dialog already showing is cancelled and dropped before a new one is built.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        dialog = LoadingDialogFactory
                .create(this)
                .setContent("开通VIP享提前9天预订，好场地不等人~")
                .setCancelable(true)
                .setListener(new CommonDialog.DialogListener() {
                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        super.onConfirm(dialog);
                        dialog.cancel();
                        Intent intent = new Intent(StadiumFieldResourceActivity.this, VipBuyActivity.class);
                        // Request code 115 matches the VIP branch in onActivityResult, which
                        // updates the cached user's open status.
                        startActivityForResult(intent, 115);
                    }

                    @Override
                    public void onCancel(CommonDialog dialog) {
                        super.onCancel(dialog);
                        dialog.cancel();
                    }
                }).create();
        dialog.show();
    }

    private void showMaxCountTip() {
        // Called by the selector when a pick would go over maxResourceCount.
        showToast("同一订单最多不能超过" + maxResourceCount + "个场地哦！");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            refresh();
            // Cleared after the reload so that later resumes do not load again.
            needReload = false;
        }
    }
}
