/*
 * Order confirmation. The order being placed arrives as a sticky CreateStadiumResourceOrder, and
 * the stadium comes in the "stadium_item_info_vo" extra. loadData lists each booked slot with its
 * price and a total. Commit sends the order to OrderApi and passes the created OrderInfo to
 * PayActivity as a sticky event. It then finishes with RESULT_OK; if either input is missing, the
 * screen closes at once.
 */
package com.dallerio.woyaoyundong.activity.about_order;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.exception.BackendMsgException;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.vo.CreateStadiumResourceOrder;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.util.PriceFormat;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 场地订单确认页面: shows the slots of the posted order, creates it and goes on to pay. RESULT_OK
 * tells the booking grid to reload.
 */
public class OrderSureActivity extends BaseActivity {

    @BindView(R.id.tv_stadium_name)
    TextView tvStadiumName;
    @BindView(R.id.tv_stadium_location)
    TextView tvStadiumLocation;
    @BindView(R.id.ll_order_fields)
    LinearLayout llOrderFields;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * Set by onOrder during register; null if no order was posted before this screen opened.
     */
    private CreateStadiumResourceOrder order;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_sure);
        ButterKnife.bind(this);
        // onOrder uses the default posting mode, so a pending sticky order is delivered on this
        // thread during register, which fills order in before loadData reads it.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void onOrder(CreateStadiumResourceOrder order) {
        this.order = order;
    }

    @Override
    protected void loadData() {
        StadiumInfoVO stadiumInfo = getIntent().getParcelableExtra("stadium_item_info_vo");
        // Both the stadium and the order are needed to build the page, so missing either closes
        // it.
        if (stadiumInfo == null || order == null) {
            finish();
            return;
        }
        tvStadiumName.setText(stadiumInfo.getFullName());
        tvStadiumLocation.setText(stadiumInfo.getStadiumAddress());
        // Sum of the slot prices in the order's own units, kept as a long; for example slots
        // priced 5000 and 3000 give a total of 8000 before formatting.
        long total = 0;
        for (CreateStadiumResourceOrder.OrderDetailFieldBean field : order.getOrderDetailField()) {
            TextView row = new TextView(this);
            // One plain TextView per slot: field name, begin-end time and formatted price.
            row.setText(field.getFieldName() + "  " + field.getBeginTime() + "-" + field.getEndTime()
                    + "  " + PriceFormat.format(field.getPrice()));
            llOrderFields.addView(row);
            total += field.getPrice();
        }
        tvPrice.setText("总计" + PriceFormat.format(total));
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_commit)
    void submitOrder() {
        showLoading();
        ApiClient.create(OrderApi.class)
                .createStadiumOrder(order)
                .map(new ResponseTransformer<OrderInfo>())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<OrderInfo>() {
                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(OrderInfo orderInfo) {
                        // PayActivity takes the order as a sticky event.
                        EventBus.getDefault().postSticky(orderInfo);
                        openActivity(PayActivity.class);
                        // Result is set before finish so the caller receives RESULT_OK and reloads
                        // its booking grid.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only errors carrying a backend message are toasted here; other failures
                        // show nothing from this method.
                        if (e instanceof BackendMsgException) {
                            showToast(e.getMessage());
                        }
                    }
                });
    }
}
