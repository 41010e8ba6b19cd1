/*
 * Shows the ticket types for one stadium item and lets the user pick a quantity of exactly one
 * type before paying. The item to show arrives in the launching Intent; loadData then fetches its
 * tickets and renderTickets builds one row per ticket with plus and minus buttons. Each tap goes
 * through updateTicketCount, which edits ticketCounts and calls updateTotal to rebuild
 * selectedTickets and the price shown. The pay button checks the selection, the login state and
 * the tenant, and then hands selectedTickets to the order screen as a sticky EventBus event.
 */
package com.dallerio.woyaoyundong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbemex.library.rx.pagination.Pagination;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.ThrottleClickListener;
import com.selbemex.library.util.DisplayUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.about_order.OrderSureTicketActivity;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.TenantBean;
import com.dallerio.woyaoyundong.remote.api.CommentApi;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.model.entity.StadiumTicketEntity;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class StadiumTicketActivity extends BaseActivity {

    /**
     * 标题
     */
    @BindView(R.id.title)
    TextView title;
    /**
     * 票券列表布局
     */
    @BindView(R.id.ll_tickets)
    LinearLayout llTickets;

    /**
     * 支付总价
     */
    @BindView(R.id.tv_total_price)
    TextView tvPrice;

    /**
     * 立即支付
     */
    @BindView(R.id.ll_commit)
    TextView tvCommit;
    /**
     * Stays disabled until updateTotal finds at least one ticket with a count above zero.
     */
    @BindView(R.id.ll_payment)
    LinearLayout llPayment;

    /**
     * 场馆子项信息
     */
    private StadiumInfoVO stadiumInfo;

    /**
     * Per-ticket quantity for every rendered row, set to 0 in renderTickets; the plus and minus
     * handlers read and write it.
     */
    private Map<StadiumTicketEntity, Integer> ticketCounts = new HashMap<>();
    /**
     * Only the tickets whose count is above zero, rebuilt from ticketCounts on every updateTotal
     * call; it is the payload posted to the order screen.
     */
    private Map<StadiumTicketEntity, Integer> selectedTickets = new HashMap<>();
    private List<StadiumTicketEntity> tickets = new ArrayList<>();
    /**
     * Sum of price times count over selectedTickets, in the same units as the ticket price; it is
     * divided by 100 only for display.
     */
    int totalPrice;

    private int itemMargin;
    @Override
    protected void onCreateContent(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activitv_ticket_v3);
        ButterKnife.bind(this);
        // Gap below each ticket row, converted from 10 dp to pixels once so renderTickets can use
        // it directly.
        itemMargin = DisplayUtil.dpToPx(this, 10.0F);
        llPayment.setEnabled(false);
        // Without a parcel or a stadium item id there is nothing to load, so the screen closes
        // right away and the title is never set.
        StadiumInfoVO intentDataVO = getIntent().getParcelableExtra("stadium_item_info_vo");
        if (intentDataVO == null
                || TextUtils.isEmpty(intentDataVO.getStadiumItemId())) {
            finish();
            return;
        }
        stadiumInfo = intentDataVO;
        title.setText(intentDataVO.getStadiumItemName());
    }

    public void finish(View v){
        finish();
    }
    @Override
    protected void onPreInit() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void loadData() {
        // The loading indicator is hidden in onFinally, so it goes away whether the request
        // succeeds or fails; a socket timeout is retried before either happens.
        showLoading();
        ApiClient.create(TenantApi.class)
                .getStadiumTickets(stadiumInfo.getStadiumId(), stadiumInfo.getStadiumItemId())
                .map(new ResponseTransformer<Pagination<StadiumTicketEntity>>())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<Pagination<StadiumTicketEntity>>() {
                    @Override
                    protected void onFinally() {
                        StadiumTicketActivity.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(Pagination<StadiumTicketEntity> data) {
                        renderTickets(data.getDataList());
                    }
                });
    }

    @Override
    protected void bindListeners() {
        // A second tap within 1111 ms of the first is dropped, so a double tap cannot launch two
        // order screens.
        com.jakewharton.rxbinding.view.RxView.clicks(this.tvCommit).throttleFirst(1111L, TimeUnit.MILLISECONDS).
                subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (selectedTickets.isEmpty()) {
                            showToast("请选择票券！");
                            return;
                        }
                        if (!CommentApi.isLoggedIn()) {
                            openActivity(LoginActivity.class);
                            return;
                        }
                        // The tenant comes from the first ticket in the list; the order continues
                        // only after the tenant lookup succeeds.
                        ApiClient.create(TenantApi.class)
                                .getTenant(tickets.get(0).tenantId)
                                .map(new ResponseTransformer<TenantBean>())
                                .compose(RetryTransforms.<TenantBean>retryOnSocketTimeout())
                                .subscribe(new ErrorHandlingSubscriber<TenantBean>() {
                                    @Override
                                    public void onSuccess(TenantBean data) {
                                        // A tenant that is both a service provider and a
                                        // sub-account gets a dialog instead of an order, and the
                                        // selection is kept.
                                        if (data.isIsServiceProvider()&&data.isSubAccount()) {
                                            showAlertDialog("提示","该渠道暂不支持订场，请微信搜索“我要运动”小程序进行订场！"
                                            ,"确定",null,null,null);
                                            return;
                                        }
                                        // The map is posted as a sticky event so the order screen
                                        // can pick it up after it is created; this must happen
                                        // before startActivity.
                                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(selectedTickets);
                                        Intent intent = new Intent(StadiumTicketActivity.this, OrderSureTicketActivity.class);
                                        intent.putExtra("stadium_item_info_vo", stadiumInfo);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        showToast(e.getMessage());
                                    }
                                });


                    }
                });
    }

    @Override
    protected Class getLeftClass() {
        return null;
    }

    @Override
    protected Class getRightClass() {
        return null;
    }

    /**
     * On increase, a ticket type other than the one already selected is refused. The row states
     * change only on the first selection or when the last unit of the selected type is removed.
     * Example: two rows A and B; tapping plus on A from 0 makes A count 1 and disables B. Minus on
     * A from 2 only lowers the count; minus from 1 takes A out of selectedTickets and enables
     * every row again.
     */
    private void updateTicketCount(boolean isIncrease, final StadiumTicketEntity ticket, TextView countText, View item) {
        int count = 0;
        Integer _count = null;
        boolean isChanged = false;
        //获取票券对应数量
        if (isIncrease) {
            //多类型判断
            if (selectedTickets.size() != 0 && !selectedTickets.containsKey(ticket)) {
                showToast("一个订单只能选择一种票券哦");
                return;
            }
            // Read before updateTotal refills the map, so it is true only when nothing was
            // selected before this tap.
            isChanged = selectedTickets.size() == 0;
            _count = ticketCounts.get(ticket);
            ticketCounts.put(ticket, ++_count);
            count = _count;
            countText.setText(count + "");
            updateTotal();
        } else {
            // A count of 0 is not lowered further; the tap does nothing and the rows stay as they
            // are.
            _count = ticketCounts.get(ticket);
            isChanged = _count > 0;
            if (isChanged) {
                ticketCounts.put(ticket, --_count);
                count = _count;
                countText.setText(count + "");
                updateTotal();
                // updateTotal has just rebuilt selectedTickets, so the ticket is missing only if
                // its count is now 0.
                isChanged = !selectedTickets.containsKey(ticket);
            }

        }
        if (!isChanged) {
            return;
        }
        //选中一种票券后只保留该项可用，取消后全部恢复
        for (int i = 0; i < llTickets.getChildCount(); i++) {
            View childAt = llTickets.getChildAt(i);
            if (isIncrease) {
                // Only the row that was tapped stays enabled, which keeps an order to a single
                // ticket type.
                childAt.setEnabled(childAt == item);
            } else {
                childAt.setEnabled(true);
            }
        }


    }



    private void renderTickets(List<StadiumTicketEntity> tickets) {
        this.tickets = tickets;
        // Old rows are removed first so a reload does not append a second copy of the list.
        llTickets.removeAllViews();

        for (final StadiumTicketEntity ticket : tickets) {
            ticketCounts.put(ticket, 0);
            View item = getLayoutInflater().inflate(R.layout.layout_item_ticket, null);

            TextView name = item.findViewById(R.id.tv_ticket_name);
            TextView price = item.findViewById(R.id.tv_ticket_price);
            TextView time = item.findViewById(R.id.tv_ticket_time);
            final TextView countText = item.findViewById(R.id.tv_ticket_book_count);

            name.setText(ticket.ticketName);
            // The price field is divided by 100 for display, so 2500 shows as ￥25.0.
            price.setText("￥" + ticket.price / 100.0);
            // "全天" is shown only when both entrance times are empty; otherwise both values are
            // joined, so an empty end gives "限08:00-".
            time.setText(TextUtils.isEmpty(ticket.entranceBeginTime) && TextUtils.isEmpty(ticket.entranceEndTime)
                    ? "全天" : "限" + ticket.entranceBeginTime + "-" + ticket.entranceEndTime);
            countText.setText("0");
            llTickets.addView(item);
            View reduce = item.findViewById(R.id.reduce);
            View add = item.findViewById(R.id.add);
            reduce.setOnClickListener(new ThrottleClickListener(view -> decreaseTicket(ticket, countText, item, view), 350L));
            add.setOnClickListener(new ThrottleClickListener(view -> increaseTicket(ticket, countText, item, view), 350L));
            // The row is inflated without a parent, so it has layout params only after addView,
            // which is why the cast comes after that call; LinearLayout supplies margin-capable
            // params.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            lp.bottomMargin = itemMargin;
        }
        // Requested once after all margins are set, so the new bottom gaps take effect.
        llTickets.requestLayout();
    }
    private void decreaseTicket(StadiumTicketEntity ticket, TextView countText, View item, View v) {
        updateTicketCount(false, ticket, countText, item);
    }

    private void increaseTicket(StadiumTicketEntity ticket, TextView countText, View item, View v) {
        updateTicketCount(true, ticket, countText, item);
    }

    /**
     * Builds selectedTickets and the total again from ticketCounts instead of adjusting them.
     * Example: price 2500 with count 3 gives totalPrice 7500 and shows ￥75.0.
     */
    private void updateTotal() {
        selectedTickets.clear();
        totalPrice = 0;
        for (Map.Entry<StadiumTicketEntity, Integer> entry : ticketCounts.entrySet()) {
            StadiumTicketEntity ticket = entry.getKey();
            Integer count = entry.getValue();
            if (count <= 0) {
                continue;
            }
            totalPrice += ticket.price * count;
            selectedTickets.put(ticket, count);
        }
        tvPrice.setText("￥" + totalPrice / 100.0);
        // The pay area is enabled only while at least one ticket has a count above zero.
        llPayment.setEnabled(selectedTickets.size() > 0);
    }
}
