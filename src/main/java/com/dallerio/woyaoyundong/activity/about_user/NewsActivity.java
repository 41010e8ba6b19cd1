/*
 * Lists the user's messages in a swipeable list with pull-to-refresh, opens a message according to
 * its type, and deletes a message from its slide-out button. loadMessages fetches the whole list
 * and hands it to showMessages, which rebuilds the adapter and its click and delete listeners on
 * every load. A row click copies the message's fields into activity fields that openMessage then
 * reads, so those fields pass data between the two methods and hold the last message clicked.
 * Deleting sends the id to the server and reloads the list on success.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.ToastUtil;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.H5Activity;
import com.dallerio.woyaoyundong.adapter.CommonRecyclerAdapter;
import com.dallerio.woyaoyundong.adapter.MessageAdapter;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.entity.DelNewaEntity;
import com.dallerio.woyaoyundong.model.entity.MessageEntity;
import com.dallerio.woyaoyundong.model.entity.MessageReadEntity;
import com.dallerio.woyaoyundong.model.entity.NewsListEntity;
import com.dallerio.woyaoyundong.model.vo.enums.H5ViewType;
import com.dallerio.woyaoyundong.model.vo.enums.ToOrderInfoWay;
import com.dallerio.woyaoyundong.module.stadiumOrderInfo.StadiumOrderInfoActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.dallerio.woyaoyundong.view.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息模块
 */
public class NewsActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recycler_view_list)
    SlideRecyclerView recycler_view_list;
    @BindView(R.id.swipeRl)
    SwipeRefreshLayout swipeRl;
    /**
     * messageId through msgUrl, and tagView, are overwritten on each row click (messageId also on
     * delete) and read by openMessage. They hold nothing meaningful before the first click.
     */
    String messageId;
    String objectId;
    int msgType;
    String msgTitle;
    String msgContent;
    private MessageAdapter adapter;
    private List<MessageEntity> messageList = new ArrayList<>();
    ImageView tagView;
    String msgUrl;
    int pageIndex = 1;
    int pageSize = 10;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
    }

    public void showMessages(List<MessageEntity> messages) {
        recycler_view_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_inset));
        // The list view outlives each adapter rebuild, so the divider is added only on the first
        // load; without the count check each reload would stack another divider.
        if (recycler_view_list.getItemDecorationCount() == 0) recycler_view_list.addItemDecoration(dividerItemDecoration);
        // A new adapter is built from the fetched list on every load rather than updating the
        // previous one.
        adapter = new MessageAdapter(this, messages);
        recycler_view_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter holder, View v, int position) {
                MessageEntity msg = adapter.getMessage(position);
                messageId = msg.getId();
                objectId = msg.getObjectId();
                msgTitle = msg.getMsgTitle();
                msgContent = msg.getMsgContent();
                msgUrl = msg.getMsgUrl();
                msgType = msg.getMsgType();
                // The clicked row's tag view is kept so openMessage can hide or show it when the
                // detail response arrives.
                tagView = v.findViewById(R.id.tag);
                openMessage();
            }
        });
        adapter.setOnDeleteClickListener(new MessageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View v, int position) {
                // Shows the refresh spinner while the delete runs; both callbacks clear it through
                // stopRefresh.
                swipeRl.setRefreshing(true);
                MessageEntity msg = adapter.getMessage(position);
                messageId = msg.getId();
                // The request body is a JSON object of the form {"msgId": id}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("msgId", messageId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                swipeRl.setRefreshing(true);
                ApiClient.create(UserApi.class)
                        .deleteMessages(jsonObject)
                        .map(new ResponseTransformer())
                        .compose(RetryTransforms.retryOnSocketTimeout())
                        .subscribe(new ErrorHandlingSubscriber<DelNewaEntity>() {
                            @Override
                            public void onSuccess(DelNewaEntity data) {
                                ToastUtil.show("删除成功", 3000);
                                adapter.notifyDataSetChanged();
                                // Closes the slid-open row, then the list is reloaded and the
                                // adapter is replaced with fresh data.
                                recycler_view_list.closeOpenedItem();
                                loadMessages();
                                stopRefresh();
                            }

                            @Override
                            public void onFailure(Throwable tr) {
                                super.onFailure(tr);
                                stopRefresh();
                            }
                        });
            }
        });
    }


    public void openMessage() {
        // The detail request is sent before any navigation and for every message type, including
        // the types the switch below ignores. Its reply only sets the row's tag: hidden when read,
        // shown otherwise.
        ApiClient.create(UserApi.class)
                .getMessageDetail(messageId)
                .map(new ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout())
                .subscribe(new ErrorHandlingSubscriber<MessageReadEntity>() {
                    @Override
                    public void onSuccess(MessageReadEntity data) {
                        if (data.isIsRead()) {
                            tagView.setVisibility(View.GONE);
                        } else {
                            tagView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        Intent intent;
        // Types 0 and 1 open the order screen for objectId. Type 9 opens the text detail screen
        // when msgUrl is null or empty and the web view otherwise. Any other type returns without
        // navigating.
        switch (msgType) {
            case 0:
            case 1:
                intent = new Intent(NewsActivity.this, StadiumOrderInfoActivity.class);
                intent.putExtra("orderId", objectId);
                intent.putExtra("toOrderInfoWay", ToOrderInfoWay.orderList());
                break;
            case 9:
                if (TextUtils.isEmpty(msgUrl)) {
                    intent = new Intent(NewsActivity.this, NewsDetailsActivity.class);
                    intent.putExtra("title", msgTitle);
                    intent.putExtra("content", msgContent);
                    break;
                }
                if (msgUrl.isEmpty()) {
                    return;
                }
                intent = new Intent(NewsActivity.this, H5Activity.class);
                Bundle bundle = new Bundle();
                // The web view receives view type 5, a title and the message URL, wrapped as a
                // serializable under fragment_extra inside the h5_activity_extra bundle.
                H5ViewType h5ViewType = new H5ViewType(5, "消息详情", msgUrl);
                bundle.putSerializable("fragment_extra", h5ViewType);
                intent.putExtra("h5_activity_extra", bundle);
                break;
            default:
                return;
        }
        startActivity(intent);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initAdapters() {

    }

    @Override
    protected void initData() {
        loadMessages();
        // Pull-to-refresh reruns the same full load.
        swipeRl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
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
     * The whole list is requested with no page arguments. On success the spinner stops and the
     * list is redrawn from scratch; on failure only the spinner stops.
     */
    public void loadMessages() {
        ApiClient.create(UserApi.class)
                .getMessageList()
                .map(new ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<NewsListEntity>() {
                    @Override
                    public void onSuccess(NewsListEntity data) {
                        stopRefresh();
                        messageList = data.getDataList();
                        showMessages(messageList);
                    }

                    @Override
                    public void onFailure(Throwable tr) {
                        super.onFailure(tr);
                        stopRefresh();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.back})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * The state is checked first, so callers that never started the spinner can still call it.
     */
    public void stopRefresh() {
        if (swipeRl.isRefreshing()) {
            swipeRl.setRefreshing(false);
        }
    }

}
