/*
 * Connects the views of PayActivity's layout to the activity's fields and routes clicks on eight
 * of them to target.onClick. The constructor looks up each id in source and casts it to the
 * field's type. For clickable views it also keeps its own reference, so unbind can detach the
 * listener later. unbind reverses this by nulling every field and listener and then the target, so
 * a second unbind throws.
 */
package com.dallerio.woyaoyundong.activity.about_order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallerio.woyaoyundong.R;

/**
 * T can be PayActivity or any subclass, since only its fields and onClick are used.
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  protected T target;

  /**
   * Each of these view fields holds a clickable view so unbind can remove its listener; several
   * are the same objects the target fields point to.
   */
  private View backView;

  private View llPaySportView;

  private View llPayCardView;

  private View llPayWxView;

  private View llPayAlipayView;

  private View payView;

  private View tvRuleView;

  private View llPayAppleView;

  public PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id; the text
    // names both the field and the method bound to it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // Every listener passes the clicked view to the same onClick, which gets the view and can tell
    // the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click binding are found and cast in one step, and this binder keeps no
    // reference of its own to them.
    target.sumprice = Utils.findRequiredViewAsType(source, R.id.sumprice, "field 'sumprice'", TextView.class);
    target.useGift = Utils.findRequiredViewAsType(source, R.id.use_gift, "field 'useGift'", TextView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    target.paySport = Utils.findRequiredViewAsType(source, R.id.pay_sport, "field 'paySport'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_sport, "field 'llPaySport' and method 'onClick'");
    target.llPaySport = Utils.castView(view, R.id.ll_pay_sport, "field 'llPaySport'", LinearLayout.class);
    llPaySportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payCard = Utils.findRequiredViewAsType(source, R.id.pay_card, "field 'payCard'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_card, "field 'llPayCard' and method 'onClick'");
    target.llPayCard = Utils.castView(view, R.id.ll_pay_card, "field 'llPayCard'", LinearLayout.class);
    llPayCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payWx = Utils.findRequiredViewAsType(source, R.id.pay_wx, "field 'payWx'", CheckBox.class);
    // payApple binds the pay_apple check box, while the ll_pay_apple row is bound further down
    // only for its click, with no field on the target.
    target.payApple = Utils.findRequiredViewAsType(source, R.id.pay_apple, "field 'payApple'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_wx, "field 'llPayWx' and method 'onClick'");
    target.llPayWx = Utils.castView(view, R.id.ll_pay_wx, "field 'llPayWx'", LinearLayout.class);
    llPayWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.payAlipay = Utils.findRequiredViewAsType(source, R.id.pay_alipay, "field 'payAlipay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_alipay, "field 'llPayAlipay' and method 'onClick'");
    target.llPayAlipay = Utils.castView(view, R.id.ll_pay_alipay, "field 'llPayAlipay'", LinearLayout.class);
    llPayAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.preferential = Utils.findRequiredViewAsType(source, R.id.preferential, "field 'preferential'", TextView.class);
    target.payprice = Utils.findRequiredViewAsType(source, R.id.payprice, "field 'payprice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'onClick'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onClick'");
    target.tvRule = Utils.castView(view, R.id.tv_rule, "field 'tvRule'", TextView.class);
    tvRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkRule = Utils.findRequiredViewAsType(source, R.id.check_rule, "field 'checkRule'", CheckBox.class);
    // This view has no target field, so its description names only the method, and llPayAppleView
    // is the only reference to it.
    view = Utils.findRequiredView(source, R.id.ll_pay_apple, "method 'onClick'");
    llPayAppleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.back = null;
    target.sumprice = null;
    target.useGift = null;
    target.llCoupon = null;
    target.paySport = null;
    target.llPaySport = null;
    target.payCard = null;
    target.llPayCard = null;
    target.payWx = null;
    target.payApple = null;
    target.llPayWx = null;
    target.payAlipay = null;
    target.llPayAlipay = null;
    target.preferential = null;
    target.payprice = null;
    target.pay = null;
    target.tvCardNo = null;
    target.tvRule = null;
    target.checkRule = null;

    // Listeners are removed before the references are dropped, so these views no longer hold a
    // listener that points back to the target.
    backView.setOnClickListener(null);
    backView = null;
    llPaySportView.setOnClickListener(null);
    llPaySportView = null;
    llPayCardView.setOnClickListener(null);
    llPayCardView = null;
    llPayWxView.setOnClickListener(null);
    llPayWxView = null;
    llPayAlipayView.setOnClickListener(null);
    llPayAlipayView = null;
    payView.setOnClickListener(null);
    payView = null;
    tvRuleView.setOnClickListener(null);
    tvRuleView = null;
    llPayAppleView.setOnClickListener(null);
    llPayAppleView = null;

    // Clearing target last makes the guard above throw on any later call.
    this.target = null;
  }
}
