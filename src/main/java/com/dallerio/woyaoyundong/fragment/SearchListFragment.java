/*
 * Shows stadium search results as a paged RecyclerView. PaginationAdapter calls fetchPage with a
 * page number, a page size and the current keyword, maps the response through ResponseTransformer,
 * and binds each item to a row with its name and address. search reloads the list with a new
 * keyword. It may only be called after onCreateView, where pagination is created. A tap looks the
 * item up in the pagination and opens either the ticket screen or the info screen, with the
 * stadium passed as a view object.
 */
package com.dallerio.woyaoyundong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.StadiumInfoActivity;
import com.dallerio.woyaoyundong.activity.StadiumTicketActivity;
import com.dallerio.woyaoyundong.api.TenantApi;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.StadiumInfoVO;
import com.dallerio.woyaoyundong.model.vo.enums.EnterStadiumInfoWay;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.selbemex.library.rx.lifecycle.RxFragment;
import com.selbemex.library.rx.pagination.Pagination;
import com.selbemex.library.rx.pagination.PaginationAdapter;
import com.selbemex.library.rx.pagination.refreshlayout.PaginationRefreshLayout;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;

/**
 * 搜索结果：按关键字分页查询当前城市的场馆，点击打开场馆（bookMode 2 为门票）
 */
public class SearchListFragment extends RxFragment {

    /**
     * The type parameters are the lifecycle event type, the item type, the keyword used as the
     * query parameter, and the row holder.
     */
    private PaginationAdapter<FragmentEvent, StadiumItemEntity, String, BaseViewHolder> pagination;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_list, container, false);
        PaginationRefreshLayout refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        pagination = new PaginationAdapter<FragmentEvent, StadiumItemEntity, String, BaseViewHolder>(R.layout.item_search_stadium, this, refreshLayout) {
            @Override
            public Observable<Pagination<StadiumItemEntity>> fetchPage(int pageNo, int pageSize, String keyword) {
                // The city code is read from the session at each fetch, so a city changed between
                // pages applies from the next page on.
                return ApiClient.create(TenantApi.class)
                        .searchStadiumItems(pageNo, pageSize, keyword, SessionManager.getInstance().getCity().getCode(), null)
                        .map(new ResponseTransformer<Pagination<StadiumItemEntity>>());
            }

            @Override
            protected void convert(BaseViewHolder helper, StadiumItemEntity item) {
                // Each row shows only the stadium item's name and address.
                helper.setText(R.id.venue_name_top, item.getStadiumItemName())
                        .setText(R.id.venue_adr_top, item.getAddress());
            }
        }.setupRecyclerView(recyclerView, new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into the pagination's items.
                StadiumItemEntity item = pagination.getItem(position);
                // bookMode 2 opens StadiumTicketActivity; any other value, e.g. 1, opens
                // StadiumInfoActivity.
                Intent intent = new Intent(getActivity(), item.getBookMode() == 2 ? StadiumTicketActivity.class : StadiumInfoActivity.class);
                // The entry way is always DEFAULT from search.
                intent.putExtra("enter_stadium_info_way", EnterStadiumInfoWay.DEFAULT.getValue());
                // The tapped item goes along as a StadiumInfoVO built from it.
                intent.putExtra("stadium_item_info_vo", StadiumInfoVO.getVO(item));
                startActivity(intent);
            }
        });
        return view;
    }

    public void search(String keyword) {
        // The keyword becomes the query parameter of every page fetched after this call.
        pagination.reloadWithParams(keyword);
    }
}
