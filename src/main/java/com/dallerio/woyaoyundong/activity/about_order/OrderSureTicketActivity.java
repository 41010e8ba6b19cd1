/*
 * Shows a confirmation page for stadium ticket purchases and submits the order. A sticky EventBus
 * map of ticket to count reaches onOrder once the activity registers in initContentView. loadData
 * then reads the stadium passed in the Intent, adds one row per ticket, sums the total and builds
 * ticketOrder. A throttled tap on the commit view runs submitOrder, which creates the order,
 * fetches it again by its id and passes the resulting OrderInfo to PayActivity as a sticky event.
 * An empty ticket map or missing stadium data closes the page before anything can be submitted.
 */
package com.dallerio.woyaoyundong.activity.about_order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.selbemex.library.exception.BackendException;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.text.TextStyles;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.LoginActivity;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.entity.StadiumTicketEntity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.CreateTicketOrder;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.remote.api.CommentApi;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * 门票订单确认页面
 */
public class OrderSureTicketActivity extends BaseActivity {

    @BindView(R.id.tv_tickets_stadium_name)
    TextView tvTicketsStadiumName;
    @BindView(R.id.tv_tickets_stadium_location)
    TextView tvTicketsStadiumLocation;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindColor(R.color.title_background)
    int titleBackground;
    @BindView(R.id.ll_tickets_order)
    LinearLayout llTicketsOrder;

    /**
     * Tickets chosen earlier with their counts; only onOrder sets it and loadData reads it, so it
     * stays null unless a sticky non-empty map was delivered.
     */
    Map<StadiumTicketEntity, Integer> ticketCounts;
    /**
     * Running sum in hundredths of the shown yuan amount, since loadData divides it by 100.0; it
     * is only ever added to, never reset.
     */
    int totalPrice;
    StadiumInfoVO stadiumInfo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_payment)
    LinearLayout llPayment;
    /**
     * Request body built at the end of loadData; submitOrder treats null as a page that never
     * finished loading and closes.
     */
    private CreateTicketOrder ticketOrder;

    @Override
    protected void onPreInit() {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activitv_ticket_order_sure);
        ButterKnife.bind(this);
        // Registering here delivers any pending sticky ticket map to onOrder, which is what fills
        // ticketCounts for loadData.
        EventBus.getDefault().register(this);

    }


    public void finish(View view) {
        finish();
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void loadData() {
        // Without the stadium extra or its stadiumItemId, or without a ticket map, the page closes,
        // and ticketOrder stays null.
        if ((stadiumInfo = getIntent().getParcelableExtra("stadium_item_info_vo")) == null || TextUtils.isEmpty(stadiumInfo.getStadiumItemId()) || ticketCounts == null) {
            finish();
            return;
        }

        tvTicketsStadiumName.setText(stadiumInfo.getFullName());
        tvTicketsStadiumLocation.setText(stadiumInfo.getStadiumAddress());

        ArrayList<CreateTicketOrder.OrderTicketBean> orderTicketBeens = new ArrayList<>();
        for (Map.Entry<StadiumTicketEntity, Integer> entry : ticketCounts.entrySet()) {
            //获取布局文件
            View item = getLayoutInflater().inflate(R.layout.item_ticket_order_info, null);
            // The shared row layout also has a QR code area and a time line; this page hides both.
            item.findViewById(R.id.ll_qrcode).setVisibility(View.GONE);
            //赋值
            StadiumTicketEntity ticket = entry.getKey();
            Integer num = entry.getValue();
            TextView tvName = item.findViewById(R.id.tv_ticket_order_name);
            TextView tvDescription = item.findViewById(R.id.tv_ticket_order_description);
            // This local shadows the tvPrice field: it is the row's own price view, while the
            // field gets the total after the loop.
            TextView tvPrice = item.findViewById(R.id.tv_ticket_order_price);
            TextView tvTime = item.findViewById(R.id.tv_ticket_order_time);
            tvTime.setVisibility(View.GONE);

            tvName.setText("项目: " + ticket.ticketName + " (" + num + "张)");
            tvDescription.setText("详情: 限定" + ticket.entranceBeginTime + "-" + ticket.entranceEndTime + "使用");
            String content = "金额: " + ticket.price / 100.0 + "元";
            // Only the text after the last space is colored, e.g. a price of 2500 gives "金额:
            // 25.0元" and colors "25.0元".
            tvPrice.setText(TextStyles.foregroundColor(content, content.lastIndexOf(" "), content.length(), titleBackground));

            //添加到布局中
            llTicketsOrder.addView(item);
            //计算总金额
            totalPrice += (ticket.price * num.intValue());
            //生成订单
            orderTicketBeens.add(new CreateTicketOrder.OrderTicketBean(ticket.id, num.intValue()));
        }
        // Example: one ticket at 2500 with a count of 2 adds 5000 to totalPrice, shown as 总计￥50.0,
        // with the part from ￥ onward drawn at size 18.
        String content = "总计￥" + totalPrice / 100.0;
        SpannableString price = TextStyles.applyTextSize(content, content.lastIndexOf("￥"), content.length(), 18);
        tvPrice.setText(price);

        // The order carries the session user's id, so user info must be present in SessionManager
        // when loadData runs.
        ticketOrder = new CreateTicketOrder(SessionManager.getInstance().getUserInfo().getUser().getId(), orderTicketBeens);
    }

    @Override
    protected void bindListeners() {
        // throttleFirst passes the first tap and drops further taps for 1111 ms, so a quick double
        // tap does not create two orders.
        RxView
                .clicks(tvCommit)
                .throttleFirst(1111L, TimeUnit.MILLISECONDS)
                .subscribe(this::onCommitClicked);

    }

    private void onCommitClicked(Void click) {
        submitOrder();
    }

    /**
     * Checks run in order: no built order closes the page, a signed-out user goes to
     * LoginActivity, and a failed account check just returns; only then is the order created.
     */
    private void submitOrder() {
        if(ticketOrder == null){
            finish();
            return;
        }
        if (!CommentApi.isLoggedIn()) {
            openActivity(LoginActivity.class);
            return;
        }

        if (!CommentApi.verifyAccount(this)) {
            return;
        }
        showLoading();
        ApiClient
                .create(OrderApi.class)
                .createTicketOrder(ticketOrder)
                .map(new ResponseTransformer<OrderInfo>())
                .flatMap(orderInfo -> buildOrderRequest(orderInfo))
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<OrderInfo>(false) {
                    @Override
                    public void onSuccess(OrderInfo pay) {
                        hideLoading();
                        // Posted sticky before PayActivity opens, so that screen can still receive
                        // the order when it registers later.
                        EventBus.getDefault().postSticky(pay);
                        openActivity(PayActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        hideLoading();
                        // This one backend error code shows a dialog offering to open
                        // OrderListActivity with order_unpay set; in that case this page stays
                        // open.
                        if (e instanceof BackendException
                                && ((BackendException) e).getErrorCode() == 1080156) {
                            AlertDialogs.show(OrderSureTicketActivity.this, "提示", "有未支付订单不能下单，是否去支付？", "去支付", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(OrderSureTicketActivity.this, OrderListActivity.class);
                                    intent.putExtra("order_unpay", true);
                                    startActivity(intent);
                                }
                            }, "取消", null);
                        } else {
                            // Any other failure shows the error message, sets RESULT_OK and closes
                            // the page.
                            ToastUtil.show(e.getMessage());
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Fetches the just-created order by its orderId and unwraps the reply with
     * ResponseTransformer, the same way the create call is unwrapped.
     */
    private static Observable<OrderInfo> buildOrderRequest(OrderInfo orderinfo) {
        return ApiClient.create(OrderApi.class)
                .getOrder(orderinfo.orderId)
                .map(new ResponseTransformer<OrderInfo>());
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
     * Being sticky, a map posted before this activity registered still arrives; an empty map
     * closes the page and leaves ticketCounts null.
     */
    @Subscribe(sticky = true)
    public void onOrder(Map<StadiumTicketEntity, Integer> order) {
        if(order.isEmpty() ){
            finish();
        }else {
            ticketCounts = order;
        }
    }

}
