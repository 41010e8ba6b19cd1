/*
 * Connects an order-detail screen's layout to a target activity's fields and click handling in the
 * Butter Knife manner. The constructor looks up each required view in source, casts it and stores
 * it on the target. For six clickable views it also keeps its own reference and attaches a
 * debounced listener that forwards to target.onClick. It resolves one theme colour into
 * target.titleBackground. unbind() reverses this by detaching the listeners and nulling every
 * bound view field and its own references, and it can run only once per binding.
 */
package com.dallerio.woyaoyundong.module.stadiumOrderInfo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dallerio.woyaoyundong.R;

public class StadiumOrderInfoActivity_ViewBinding<T extends StadiumOrderInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() reads null here to detect a second call
   * and throw.
   */
  protected T target;

  /**
   * The six View fields hold the clickable views apart from the target's fields, so unbind() can
   * detach listeners from the same objects it attached them to.
   */
  private View viewBack;

  private View viewPay;

  private View viewFp;

  private View viewCheckFp;

  private View viewCancel;

  private View viewNext;

  /**
   * Each findRequired... call fails with an exception quoting its description string when the id
   * is missing from source, so the layout must contain every id used here. Views are bound in the
   * order written, so a failure leaves the target partly filled.
   */
  public StadiumOrderInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is fetched once untyped and then cast into the field, because the same object also
    // needs a listener and a stored reference.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = butterknife.internal.Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still being handled, so fast repeated taps reach target.onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same target.onClick, so the activity has to tell the buttons
        // apart by v's id.
        target.onClick(v);
      }
    });
    target.venueName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.venue_name, "field 'venueName'", TextView.class);
    target.venueAdr = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.venue_adr, "field 'venueAdr'", TextView.class);
    target.orderNo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
    target.orderTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.orderStatus = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.orderAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'orderAmount'", TextView.class);
    target.username = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.userphone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.userphone, "field 'userphone'", TextView.class);
    target.hongbao = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hongbao, "field 'hongbao'", ImageView.class);
    target.jifen = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.jifen, "field 'jifen'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = butterknife.internal.Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
    target.tvPay = butterknife.internal.Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_fp, "field 'tvFp' and method 'onClick'");
    target.tvFp = butterknife.internal.Utils.castView(view, R.id.tv_fp, "field 'tvFp'", TextView.class);
    viewFp = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_checkfp, "field 'tvCheckFp' and method 'onClick'");
    target.tvCheckFp = butterknife.internal.Utils.castView(view, R.id.tv_checkfp, "field 'tvCheckFp'", TextView.class);
    viewCheckFp = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = butterknife.internal.Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llOrderField = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_order_field, "field 'llOrderField'", LinearLayout.class);
    target.orderInfoQrCode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_order_info_qr_code, "field 'orderInfoQrCode'", ImageView.class);
    target.orderInfoQrCodeLlyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.orderInfoQRCode_llyt, "field 'orderInfoQrCodeLlyt'", LinearLayout.class);

    Context context = source.getContext();
    // The colour is resolved against source's theme and is a plain int, so unbind() leaves it in
    // place.
    target.titleBackground = butterknife.internal.Utils.getColor(context.getResources(), context.getTheme(), R.color.title_background);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that capture the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    target.back = null;
    target.venueName = null;
    target.venueAdr = null;
    target.orderNo = null;
    target.orderTime = null;
    target.orderStatus = null;
    target.orderAmount = null;
    target.username = null;
    target.userphone = null;
    target.hongbao = null;
    target.jifen = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    target.tvNext = null;
    viewPay.setOnClickListener(null);
    viewPay = null;
    target.tvPay = null;
    viewFp.setOnClickListener(null);
    viewFp = null;
    target.tvFp = null;
    viewCheckFp.setOnClickListener(null);
    viewCheckFp = null;
    target.tvCheckFp = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    target.tvCancel = null;
    target.llOrderField = null;
    target.orderInfoQrCode = null;
    target.orderInfoQrCodeLlyt = null;

    // Cleared last; the null check at the top of unbind() reads this.
    this.target = null;
  }
}
