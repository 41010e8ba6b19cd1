/*
 * Order list. It reads the "order_unpay" flag and requests the user's orders, limited to the
 * payable status when the flag is set. The result is shown as single-line text rows. A tap on a
 * row opens StadiumOrderInfoActivity for the order at the same position. The loading indicator
 * covers the request and is hidden when it ends.
 */
package com.dallerio.woyaoyundong.activity.about_order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.pagination.Pagination;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.vo.enums.OrderStatus;
import com.dallerio.woyaoyundong.model.vo.enums.ToOrderInfoWay;
import com.dallerio.woyaoyundong.module.stadiumOrderInfo.StadiumOrderInfoActivity;
import com.dallerio.woyaoyundong.util.PriceFormat;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: the user's orders, only the unpaid ones when "order_unpay" is true. A tap opens the
 * order detail.
 */
public class OrderListActivity extends BaseActivity {

    @BindView(R.id.lv_orders)
    ListView lvOrders;

    /**
     * Replaced on each successful load; row positions map onto it because the row texts are built
     * from it in the same order.
     */
    private List<OrderInfo> orders = new ArrayList<>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        // Null when the flag is missing or false, so the request carries no status value and all
        // orders are asked for.
        String status = getIntent().getBooleanExtra("order_unpay", false)
                ? String.valueOf(OrderStatus.PAYABLE.getStatus()) : null;
        showLoading();
        // A single request with the arguments 1 and 20; no further pages are requested anywhere in
        // this screen.
        ApiClient.create(OrderApi.class)
                .getUserOrders(1, 20, status)
                .map(new ResponseTransformer<Pagination<OrderInfo>>())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<Pagination<OrderInfo>>() {
                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Pagination<OrderInfo> page) {
                        orders = page.getDataList();
                        List<String> rows = new ArrayList<>();
                        for (OrderInfo order : orders) {
                            // Example row: stadium "A", item "B", status message "M" give "A(B)  M
                            // " followed by the formatted actualAmount.
                            rows.add(order.stadiumName + "(" + order.stadiumItemName + ")  "
                                    + order.orderStatusMsg + "  " + PriceFormat.format(order.actualAmount));
                        }
                        // A new adapter is set on each load, so the rows always match the current
                        // orders list.
                        lvOrders.setAdapter(new ArrayAdapter<>(OrderListActivity.this,
                                android.R.layout.simple_list_item_1, rows));
                    }
                });
    }

    @Override
    protected void bindListeners() {
        // The adapter is only set after a successful load, so before that there are no rows to tap
        // and the list is never read empty here.
        lvOrders.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, StadiumOrderInfoActivity.class);
            intent.putExtra("orderId", orders.get(position).orderId);
            // Tells the detail screen it was opened from the order list.
            intent.putExtra("toOrderInfoWay", ToOrderInfoWay.orderList());
            startActivity(intent);
        });
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }
}
