/*
 * Invoice view. The order id and invoice status come from the Intent; the status label reads 已完成
 * only for "3" and 处理中 otherwise. The invoice details submitted for the order are then fetched
 * from OrderApi and written into the labels. The loading indicator covers the request.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.entity.FpNumEntity;
import com.dallerio.woyaoyundong.util.PriceFormat;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

/**
 * 查看发票：开票状态（"invoiceStatus" 2 处理中，3 已完成）和该订单提交的发票信息
 */
public class CheckFPActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_fp_status)
    TextView tvFpStatus;
    @BindView(R.id.tv_fp_number)
    TextView tvFpNumber;
    @BindView(R.id.tv_fp_type)
    TextView tvFpType;
    @BindView(R.id.tv_fp_titlen)
    TextView tvFpTitle;
    @BindView(R.id.tv_fp_code)
    TextView tvFpCode;
    @BindView(R.id.tv_get_person)
    TextView tvGetPerson;
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_get_mail)
    TextView tvGetMail;

    /**
     * Key for the invoice request; taken from the "orderId" extra and used unchanged.
     */
    String orderId;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_fp);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        // Only the string "3" gives 已完成; "2", any other value or a missing extra all show 处理中.
        tvFpStatus.setText("3".equals(getIntent().getStringExtra("invoiceStatus")) ? "已完成" : "处理中");
    }

    @Override
    protected void initData() {
        showLoading();
        // Typed retry on socket timeouts, after ResponseTransformer has turned the response into
        // an FpNumEntity.
        ApiClient.create(OrderApi.class).getInvoiceUserInfo(orderId)
                .map(new ResponseTransformer<FpNumEntity>())
                .compose(RetryTransforms.<FpNumEntity>retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<FpNumEntity>() {
                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(FpNumEntity fp) {
                        // A null entity leaves every label as the layout set it.
                        if (fp != null) {
                            tvFpNumber.setText(PriceFormat.format(fp.getInvoiceAmount()));
                            // titleType 0 means 个人; any other value is shown as 公司.
                            tvFpType.setText(fp.getTitleType() == 0 ? "个人" : "公司");
                            tvFpTitle.setText(fp.getReceiverTitle());
                            tvFpCode.setText(fp.getTaxpayerNo());
                            tvGetPerson.setText(fp.getReceiverName());
                            tvPhoneNumber.setText(fp.getReceiverPhone());
                            tvGetMail.setText(fp.getReceiverAddress());
                        }
                    }
                });
    }

    @OnClick(R.id.back)
    void onclick(View v) {
        finish();
    }
}
