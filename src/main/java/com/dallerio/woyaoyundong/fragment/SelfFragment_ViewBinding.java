/*
 * Binds the views of a SelfFragment's inflated layout to the fragment and routes their clicks to
 * it. The constructor looks up each view by id in the source view and writes twelve of them into
 * typed fields on the target. It also installs a debouncing listener on eighteen views, and every
 * one of those listeners forwards the click to the same target.onClick. Views that need a listener
 * but no target field are kept only in private fields here, so unbind can detach them later.
 * unbind may run once; it clears the target's view fields and every listener.
 */
package com.dallerio.woyaoyundong.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallerio.woyaoyundong.R;

/**
 * Generic in T so the same binding serves SelfFragment or a subclass; the listeners reach onClick
 * through the captured T.
 */
public class SelfFragment_ViewBinding<T extends SelfFragment> implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and nulled at the end of unbind, and
   * that null is how unbind tells a repeat call.
   */
  protected T target;

  /**
   * Each of these private fields keeps one clickable view only so unbind can remove its listener;
   * four of them are also stored in a target field.
   */
  private View llHeadView;

  private View noVipGoOpenView;

  private View vipGoVipView;

  private View pointExchangeView;

  private View imgClickView;

  private View orderView;

  private View infoView;

  private View settingView;

  private View cardView;

  private View messageView;

  private View sportTrackView;

  private View checkBodyView;

  private View myEventView;

  private View myTrainView;

  private View myGoVipLlytsView;

  private View myGoOpenVipLlytsView;

  private View balanceAddView;

  private View kefuView;

  /**
   * Every lookup is required. If an id is missing from source, or a view is not of the requested
   * class, the library throws and binding stops partway. The description string names the field or
   * method in that error.
   */
  public SelfFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // to the field type. The same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onClick'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    llHeadView = view;
    // Clicks pass through the debouncing listener, which filters rapid repeat clicks before
    // forwarding. target.onClick receives the clicked view and must tell all eighteen sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.myVipTv = Utils.findRequiredViewAsType(source, R.id.my_vip_tv, "field 'myVipTv'", TextView.class);
    target.vipFlagIv = Utils.findRequiredViewAsType(source, R.id.vip_flag_iv, "field 'vipFlagIv'", ImageView.class);
    target.cardvalidTimeTv = Utils.findRequiredViewAsType(source, R.id.my_cardvalid_time_tv, "field 'cardvalidTimeTv'", TextView.class);
    target.useraccount = Utils.findRequiredViewAsType(source, R.id.useraccount, "field 'useraccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_go_open_vip_llyt, "field 'noVipGoOpenllyt' and method 'onClick'");
    target.noVipGoOpenllyt = Utils.castView(view, R.id.my_go_open_vip_llyt, "field 'noVipGoOpenllyt'", LinearLayout.class);
    noVipGoOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_go_vip_llyt, "field 'vipGoVipllyt' and method 'onClick'");
    target.vipGoVipllyt = Utils.castView(view, R.id.my_go_vip_llyt, "field 'vipGoVipllyt'", LinearLayout.class);
    vipGoVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTip = Utils.findRequiredViewAsType(source, R.id.my_tip_tv, "field 'mTip'", TextView.class);
    target.vipStatuTv = Utils.findRequiredViewAsType(source, R.id.my_vip_statu_tv, "field 'vipStatuTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.china_mobile_points_exchange_tv, "field 'pointExchangeTv' and method 'onClick'");
    target.pointExchangeTv = Utils.castView(view, R.id.china_mobile_points_exchange_tv, "field 'pointExchangeTv'", TextView.class);
    pointExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, views are bound only for the click method, so nothing is written into the
    // target; the private field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.img_click, "method 'onClick'");
    imgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order, "method 'onClick'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card, "method 'onClick'");
    cardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.message, "method 'onClick'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_track, "method 'onClick'");
    sportTrackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_body, "method 'onClick'");
    checkBodyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myEvent, "method 'onClick'");
    myEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.myTrain, "method 'onClick'");
    myTrainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // my_go_vip_llyts and my_go_open_vip_llyts are distinct ids from my_go_vip_llyt and
    // my_go_open_vip_llyt above, so the layout must contain all four.
    view = Utils.findRequiredView(source, R.id.my_go_vip_llyts, "method 'onClick'");
    myGoVipLlytsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_go_open_vip_llyts, "method 'onClick'");
    myGoOpenVipLlytsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.balance_add, "method 'onClick'");
    balanceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu, "method 'onClick'");
    kefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }


  /**
   * Releases the bindings. It must run only once the layout is no longer used, because the
   * target's view fields become null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the twelve fields written in the constructor are cleared; method-only views never had a
    // target field.
    target.head = null;
    target.username = null;
    target.llHead = null;
    target.myVipTv = null;
    target.vipFlagIv = null;
    target.cardvalidTimeTv = null;
    target.useraccount = null;
    target.noVipGoOpenllyt = null;
    target.vipGoVipllyt = null;
    target.mTip = null;
    target.vipStatuTv = null;
    target.pointExchangeTv = null;
    // Removing each listener matters because every anonymous listener captures the target. A view
    // that outlives the fragment would otherwise keep it reachable.
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    noVipGoOpenView.setOnClickListener(null);
    noVipGoOpenView = null;
    vipGoVipView.setOnClickListener(null);
    vipGoVipView = null;
    pointExchangeView.setOnClickListener(null);
    pointExchangeView = null;
    imgClickView.setOnClickListener(null);
    imgClickView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    cardView.setOnClickListener(null);
    cardView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    sportTrackView.setOnClickListener(null);
    sportTrackView = null;
    checkBodyView.setOnClickListener(null);
    checkBodyView = null;
    myEventView.setOnClickListener(null);
    myEventView = null;
    myTrainView.setOnClickListener(null);
    myTrainView = null;
    myGoVipLlytsView.setOnClickListener(null);
    myGoVipLlytsView = null;
    myGoOpenVipLlytsView.setOnClickListener(null);
    myGoOpenVipLlytsView = null;
    balanceAddView.setOnClickListener(null);
    balanceAddView = null;
    kefuView.setOnClickListener(null);
    kefuView = null;
    // Cleared last, after all fields and listeners, so the null check at the top rejects any later
    // call.
    this.target = null;
  }
}
