/*
 * Draws the user header from the session. With no user it shows guest defaults; otherwise it shows
 * the avatar, name, mobile number and VIP state, where VIP means openStatus 1. The header is
 * redrawn when the view is created, on every resume, on each UserInfo event while the view exists,
 * and when the refreshed user arrives from the server. Taps are routed by view id in onClick.
 * Screens that need an account open the login first when no one is logged in.
 */
package com.dallerio.woyaoyundong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.LoginActivity;
import com.dallerio.woyaoyundong.activity.SettingActivity;
import com.dallerio.woyaoyundong.activity.about_order.OrderListActivity;
import com.dallerio.woyaoyundong.activity.about_user.ActivityCheckBody;
import com.dallerio.woyaoyundong.activity.about_user.BalanceRechargeActivity;
import com.dallerio.woyaoyundong.activity.about_user.MyIntegralActivity;
import com.dallerio.woyaoyundong.activity.about_user.NewsActivity;
import com.dallerio.woyaoyundong.activity.about_user.UserInfoActivity;
import com.dallerio.woyaoyundong.api.UserApi;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.UserInfo;
import com.dallerio.woyaoyundong.module.vip.VipActivity;
import com.dallerio.woyaoyundong.module.vipBuy.VipBuyActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.util.image.ImageLoader;
import com.selbemex.library.util.transform.CircleTransformation;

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

    /**
     * These are bound in onCreateView and released in onDestroyView, so they are only valid
     * between the two.
     */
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

    /**
     * Kept so the bindings can be released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration follows the view, not the fragment: onDestroyView unregisters, so events
        // only arrive while the views exist.
        EventBus.getDefault().register(this);
        showUser();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before unbinding means no event can reach showUser once the views are
        // released.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawn from the cached session first, then drawn again when the server answer arrives.
        showUser();
        loadUserInfo();
    }

    /** Fetches the logged-in user again (balance, VIP state), as VipActivity does, and shows it. */
    private void loadUserInfo() {
        // No request is made without a user, so the guest header stays.
        if (!SessionManager.getInstance().hasUser()) return;
        ApiClient.create(UserApi.class).getAppUser()
                .map(new ResponseTransformer<User>())
                .compose(RetryTransforms.retryOnSocketTimeout())
                .subscribe(new ErrorHandlingSubscriber<User>(false) {
                    @Override
                    public void onSuccess(User user) {
                        // The session is updated even when the view is gone, so the next showUser
                        // sees the new user.
                        SessionManager.getInstance().setUser(user);
                        // the answer may come after the views are gone
                        if (getView() != null) showUser();
                    }
                });
    }

    @Subscribe
    public void onUserChanged(UserInfo info) {
        showUser();
    }

    void showUser() {
        SessionManager session = SessionManager.getInstance();
        // hasUser guards getUserInfo; with no user, everything below falls back to the guest
        // state.
        User user = session.hasUser() ? session.getUserInfo().getUser() : null;
        // Only openStatus 1 counts as VIP; 0 or 2, for example, shows the open-VIP entry.
        boolean vip = user != null && user.getOpenStatus() == 1;
        if (user == null) {
            ImageLoader.loadResource(getActivity(), R.drawable.defaulthead, head);
        } else {
            // a 100x100 thumbnail of the avatar
            Glide.with(this).load(user.getAvatar() + "?imageView2/0/w/100/h/100").transform(new CircleTransformation(getActivity()))
                    .placeholder(R.drawable.defaulthead).error(R.drawable.defaulthead).into(head);
        }
        username.setText(user == null ? getString(R.string.self_login) : user.getName());
        // A guest gets an empty account line rather than a placeholder.
        useraccount.setText(user == null ? "" : user.getMobile());
        vipFlagIv.setVisibility(vip ? View.VISIBLE : View.GONE);
        myVipTv.setText(vip ? R.string.self_vip : R.string.self_no_vip);
        // getValEndTime is only read when vip is true, and vip implies user is non-null.
        cardvalidTimeTv.setText(vip ? getString(R.string.self_vip_valid, user.getValEndTime()) : "");
        vipStatuTv.setText(vip ? R.string.self_vip_renew : R.string.self_vip_open);
        // Exactly one of the two VIP entries is visible at a time.
        noVipGoOpenllyt.setVisibility(vip ? View.GONE : View.VISIBLE);
        vipGoVipllyt.setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    /**
     * The header, the avatar image and info all lead to UserInfoActivity; the VIP entries go to
     * VipActivity or VipBuyActivity depending on which pair was tapped.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
            case R.id.img_click:
            case R.id.info:
                open(UserInfoActivity.class, true);
                break;
            case R.id.setting:
                open(SettingActivity.class, false);
                break;
            case R.id.my_go_vip_llyt:
            case R.id.my_go_vip_llyts:
                open(VipActivity.class, false);
                break;
            case R.id.my_go_open_vip_llyt:
            case R.id.my_go_open_vip_llyts:
                open(VipBuyActivity.class, true);
                break;
            case R.id.message:
                open(NewsActivity.class, true);
                break;
            case R.id.china_mobile_points_exchange_tv:
                open(MyIntegralActivity.class, true);
                break;
            case R.id.check_body:
                open(ActivityCheckBody.class, true);
                break;
            case R.id.balance_add:
                open(BalanceRechargeActivity.class, true);
                break;
            case R.id.order:
                open(OrderListActivity.class, true);
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }

    /** Screens that need an account open the login first when there is none. */
    private void open(Class<?> screen, boolean needsLogin) {
        // For example, tapping order while logged out opens LoginActivity, while setting always
        // opens SettingActivity.
        boolean login = needsLogin && !SessionManager.getInstance().isLoggedIn();
        startActivity(new Intent(getActivity(), login ? LoginActivity.class : screen));
    }
}
