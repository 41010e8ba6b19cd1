package com.dallerio.woyaoyundong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The 我的 tab: the user header with the VIP state, and the entries to the account screens. Its
 * views and clicks are bound by the checked-in SelfFragment_ViewBinding; a UserInfo event (login,
 * logout, profile change) refreshes the header.
 */
public class SelfFragment extends Fragment {

    ImageView head;
    TextView username;
    LinearLayout llHead;
    TextView myVipTv;
    ImageView vipFlagIv;
    TextView cardvalidTimeTv;
    TextView useraccount;
    LinearLayout noVipGoOpenllyt;
    LinearLayout vipGoVipllyt;
    TextView mTip;
    TextView vipStatuTv;
    TextView pointExchangeTv;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        showUser();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Subscribe
    public void onUserChanged(UserInfo info) {
        showUser();
    }

    void showUser() {
        SessionManager session = SessionManager.getInstance();
        User user = session.hasUser() ? session.getUserInfo().getUser() : null;
        boolean vip = user != null && user.getOpenStatus() == 1;
        username.setText(user == null ? getString(R.string.self_login) : user.getName());
        useraccount.setText(user == null ? "" : user.getMobile());
        vipFlagIv.setVisibility(vip ? View.VISIBLE : View.GONE);
        myVipTv.setText(vip ? R.string.self_vip : R.string.self_no_vip);
        cardvalidTimeTv.setText(vip ? getString(R.string.self_vip_valid, user.getValEndTime()) : "");
        vipStatuTv.setText(vip ? R.string.self_vip_renew : R.string.self_vip_open);
        noVipGoOpenllyt.setVisibility(vip ? View.GONE : View.VISIBLE);
        vipGoVipllyt.setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
