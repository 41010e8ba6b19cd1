/*
 * Shows the points earned from venue orders: a total, plus a list of orders with venue image,
 * name, category, address, points and date. The XListView drives loading through onRefresh and
 * onLoadMore, which reset or advance pageNo and then call loadOrderData. pageNo decides whether
 * the returned rows replace the list (0) or are appended (above 0). EmptyStateHelper is bound to
 * the list and the empty layout, and its retry callback reloads after a short delay.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selbemex.library.util.DateUtil;
import com.selbemex.library.util.JsonUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.integral.OrderIntegralBean;
import com.dallerio.woyaoyundong.bean.integral.OrderIntegralBeanAll;
import com.dallerio.woyaoyundong.remote.api.CommentApi;
import com.dallerio.woyaoyundong.view.EmptyStateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import lit.android.adapter.CommonAdapter;
import lit.android.adapter.ViewHolder;
import lit.android.net.HttpRunnable_PopLoadingDialog;
import lit.android.view.refresh.XListView;

public class OrderInteralActivity extends BaseActivity implements XListView.IXListViewListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.list)
    XListView list;
    @BindView(R.id.ifnone)
    LinearLayout ifnone;
    @BindView(R.id.content_text)
    TextView contentText;
    CommonAdapter listAdapter;
    public EmptyStateHelper emptyStateHelper;

    public Handler handler = new Handler();
    /**
     * Zero means the first load. onLoadMore raises it before loading and onRefresh sets it back to
     * zero. loadOrderData reads it only to choose between replacing and appending rows.
     */
    public int pageNo = 0;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_integral);
        ButterKnife.bind(this);
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        loadOrderData();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initAdapters() {

    }

    @Override
    protected void initData() {
        emptyStateHelper = new EmptyStateHelper(this);
        // The adapter starts empty; rows arrive only through setData or addAll in loadOrderData.
        listAdapter = new CommonAdapter<OrderIntegralBean>(this, new ArrayList<OrderIntegralBean>(), R.layout.item_order_integral) {
            @Override
            public void convert(ViewHolder holder, OrderIntegralBean itemData) {
                ImageView photo = holder.getView(R.id.photo);
                // The same drawable is shown while the image loads and when it fails.
                Glide.with(OrderInteralActivity.this).load(itemData.getStadium_img()).placeholder(R.drawable.changs).error(R.drawable.changs).into(photo);
                holder.setText(R.id.venue_name_top, itemData.getStadium_name());
                holder.setText(R.id.tv_project, itemData.getCategory_name());
                holder.setText(R.id.tv_address, itemData.getStadium_address());
                holder.setText(R.id.tv_intera_number, "+" + itemData.getIntegral());
                if (!TextUtils.isEmpty(itemData.getActivity_time())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Only the date part before T is parsed, so a timestamp shaped
                        // yyyy-MM-ddTHH:mm:ss is shown as MM-dd. A parse error or any other
                        // exception leaves the field blank.
                        holder.setText(R.id.tv_time, DateUtil.formatDate("MM-dd", sdf.parse(itemData.getActivity_time().split("T")[0]).getTime()));
                    } catch (Exception e) {
                        holder.setText(R.id.tv_time, "");
                    }
                } else {
                    holder.setText(R.id.tv_time, "");
                }

            }
        };
        list.setAdapter(listAdapter);
        // Pull-down refresh, load-more and auto-load are all enabled, so onRefresh and onLoadMore
        // are the callbacks that drive loading.
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        list.setAutoLoadEnable(true);
        list.setFootMaxHeight(80);
        list.setXListViewListener(this);
        emptyStateHelper.bind(list, ifnone, R.id.content_text);
        loadOrderData();
    }

    @Override
    protected void initListeners() {
        //添加重试按钮的点击事件
        emptyStateHelper.setDataChangeAginListener(new EmptyStateHelper.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                emptyStateHelper.setIsFirst(true);
                stopRefreshDelayed();
            }
        });
    }

    @Override
    protected Class getTargetClass() {
        return null;
    }

    @Override
    protected Class getFallbackClass() {
        return null;
    }

    /**
     * 延迟刷新
     **/
    public void stopRefreshDelayed() {
        // After 50 ms the list's refresh state is stopped and the data is loaded again. pageNo is
        // left unchanged, so a retry at a value above zero appends instead of replacing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.stopRefresh();
                loadOrderData();
            }
        }, 50);
    }

    public void loadOrderData() {
        CommentApi.getOrderIntegral(this, new HttpRunnable_PopLoadingDialog(this, "数据加载中..") {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showToast("数据获取失败");
                // A failed load-more asks for the same page next time instead of skipping it.
                if (pageNo > 0) pageNo--;
                finishLoading(list);
            }

            @Override
            public void onSuccess(Object result) throws ParseException {
                super.onSuccess(result);
                OrderIntegralBeanAll bean = JsonUtil.fromJson(result.toString(), OrderIntegralBeanAll.class);
                // The total is updated on every successful response, whether or not any rows came
                // back.
                tvTotal.setText("" + bean.getTotal_integral());
                // An empty or missing content list leaves the rows unchanged and shows a
                // no-more-data toast, on a refresh as well as on a load-more; pageNo is not
                // stepped back in this case.
                if (bean.getContent() != null && bean.getContent().size() > 0) {
                    if (pageNo > 0) {
                        listAdapter.addAll(bean.getContent());
                    } else {
                        listAdapter.setData(bean.getContent());
                    }
                } else
                    showToast("没有更多数据了");
                finishLoading(list);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so loadOrderData appends; onFail steps it back.
        pageNo++;
        loadOrderData();
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
