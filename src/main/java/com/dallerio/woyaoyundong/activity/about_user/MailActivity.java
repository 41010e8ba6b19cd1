/*
 * Shows one points-mall product and lets the user exchange points for it. The product arrives as a
 * sticky EventBus event, delivered to getIntegralProducts on the main thread once initLayout
 * registers the activity, so the most recently posted ContentEntity fills the views even if it was
 * posted before this screen opened. The submit button opens a confirmation dialog. Confirming
 * sends the exchange request for the stored product, and either outcome starts
 * ExchangeResultActivity with a success flag.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.util.logger.LogUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.integral.IntegralProducts;
import com.dallerio.woyaoyundong.remote.api.CommentApi;

import java.text.ParseException;

import lit.android.net.HttpRunnable_PopLoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MailActivity extends BaseActivity {
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.integral)
    TextView integral;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Set only by getIntegralProducts and null until a sticky product event is delivered;
     * showExchangeDialog does nothing while it is null.
     */
    IntegralProducts.ContentEntity product;
    int itemId;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mail);
        ButterKnife.bind(this);
        // Registration comes after binding because a pending sticky event is delivered during
        // register, and its handler writes into the bound views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getIntegralProducts(IntegralProducts.ContentEntity product) {
        Glide.with(MailActivity.this).load(R.drawable.mailmask).into(bg);
        this.product = product;
        itemId = product.getId();
        name.setText(product.getProduct_name());
        integral.setText(product.getPoint_price());
        // Dashes in both dates become dots, so yyyy-MM-dd is shown as yyyy.MM.dd. The two dates
        // are joined as begin-end after the validity label.
        time.setText("有效期:" + product.getValidity_begintime().replace("-", ".") + "-" + product.getValidity_endtime().replace("-", "."));
    }

    @Override
    protected void initAdapters() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected Class getTargetClass() {
        return null;
    }

    @Override
    protected Class getFallbackClass() {
        return null;
    }

    @OnClick({R.id.back, R.id.submit})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                showExchangeDialog();
                break;
        }
    }

    private void showExchangeDialog() {
        if (product == null) {
            return;
        }

        // The cancel button passes no listener, so no request is sent from it.
        AlertDialogs.show(this, "提示"
                , "您将消耗" + product.getPoint_price() + "积分兑换商品"
                , "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request uses the product's id, which is the value also held in
                        // itemId, and shows a loading dialog while it runs.
                        CommentApi.exchangeProduct(product.getId(), MailActivity.this, new HttpRunnable_PopLoadingDialog(MailActivity.this, "商品兑换中...") {
                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                Intent intent = new Intent(MailActivity.this, ExchangeResultActivity.class);
                                // On failure only success=false is sent; ExchangeResultActivity
                                // gets no data extra in this case.
                                intent.putExtra("success", false);
                                MailActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onSuccess(Object result) throws ParseException {
                                super.onSuccess(result);
                                LogUtil.info(result.toString());
                                Intent intent = new Intent(MailActivity.this, ExchangeResultActivity.class);
                                intent.putExtra("success", true);
                                // The raw response text is passed along unparsed under the data
                                // key.
                                intent.putExtra("data", result.toString());
                                MailActivity.this.startActivity(intent);
                            }
                        });
                    }
                }, "取消", null);
    }

}
