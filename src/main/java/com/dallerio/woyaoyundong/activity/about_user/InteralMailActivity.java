/*
 * Points shop. It loads products through CommentApi into a list shared with a two-column
 * InterMailAdapter. A tap posts the tapped product as a sticky event and opens MailActivity, which
 * takes it from there. Load failures toast 数据获取失败, and back closes the screen.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.util.JsonUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.adapter.InterMailAdapter;
import com.dallerio.woyaoyundong.adapter.base.BaseRecyclerAdapter;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.integral.IntegralProducts;
import com.dallerio.woyaoyundong.remote.api.CommentApi;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import lit.android.net.HttpRunnable_PopLoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The points shop: its products in two columns. A tap hands the product to MailActivity as a
 * sticky event.
 */
public class InteralMailActivity extends BaseActivity {
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Shared by reference with the adapter and filled in place, so tap positions index the same
     * rows that are on screen.
     */
    private final List<IntegralProducts.ContentEntity> products = new ArrayList<>();
    private InterMailAdapter adapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_interal_mail);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        adapter = new InterMailAdapter(products, this);
        // The listener is set before the request runs, and taps can only happen on rows already in
        // products.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sticky, so MailActivity gets this product when it registers; the event stays
                // until another product of the same type replaces it.
                EventBus.getDefault().postSticky(products.get(position));
                openActivity(MailActivity.class);
            }
        });
        // Two columns, the same grid as the exchange history screen.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(adapter);
        CommentApi.getIntegralProducts(this, new HttpRunnable_PopLoadingDialog(this, "数据加载中...") {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showToast("数据获取失败");
            }

            @Override
            public void onSuccess(Object result) throws ParseException {
                super.onSuccess(result);
                // Cleared first so a reload replaces the shop contents instead of appending to
                // them.
                products.clear();
                products.addAll(JsonUtil.fromJson(result.toString(), IntegralProducts.class).getContent());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        finish();
    }
}
