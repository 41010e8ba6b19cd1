/*
 * Runs the VIP purchase screen, which shows purchase rules in a three-column grid, the user's
 * name, avatar and open status, a two-way payment choice and a clickable agreement text. The first
 * rule in each non-empty list passed to showVipRules starts selected, and tapping a rule moves the
 * single selection. Go-pay hands payType and the chosen rule's id and amount to the presenter.
 * showPayResult forwards a result string to another activity under request code 8, and
 * onActivityResult reads that activity's pay_result status to either finish with RESULT_OK after a
 * short delay or show a toast.
 */
package com.dallerio.woyaoyundong.module.vipBuy;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selbemex.library.util.transform.CircleTransformation;
import com.dallerio.loglibrary.Logger;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.ProtocolActivity;
import com.dallerio.woyaoyundong.adapter.VipBuyRuleAdapter;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.VipRuleBean;
import com.dallerio.woyaoyundong.model.bean.ParamsPayOrder;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.enums.PayResult;

import java.util.HashMap;
import java.util.List;

public final class VipBuyActivity extends
  BaseActivity<VipBuyPresenter, VipBuyView> implements VipBuyView {
  private HashMap viewCache;
  private VipBuyRuleAdapter mAdapter;
  private List<VipRuleBean> mDataList;
  /**
   * The rule that go-pay will buy. It stays null until showVipRules gets a non-empty list or a
   * rule is tapped, and while it is null go-pay does nothing.
   */
  private VipRuleBean mVipRuleBean;
  /**
   * Defaults to 4, the same value the alipay row's click sets; the wechat row's click sets 5.
   */
  private int payType = 4;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    this.setContentView(R.layout.activity_vip_buy);
  }

    @Override
    public void showPayResult(String pay_result) {
        Logger.log("s----->" + pay_result);
        ParamsPayOrder paramsPayOrder = new ParamsPayOrder();
        // The same payType travels both inside ParamsPayOrder and as the separate payment_type
        // extra.
        paramsPayOrder.paymentType = payType;
        paramsPayOrder.payReturnesult = pay_result;
        Intent intent = new Intent();
        String packageName = getPackageName();
        // The target class name is the running package name plus a fixed suffix, whichever payType
        // was chosen.
        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
        // The key string must match the one the receiving activity reads.
        intent.putExtra("com.dallerio.woyaoyundong.activity.PaymentActivity.CHARGE", paramsPayOrder);
        intent.putExtra("payment_type", payType);
        // Request code 8 is the value onActivityResult checks to recognise this return.
        startActivityForResult(intent, 8);
    }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    this.hideLoading();
    // Only a RESULT_OK return from request 8 is handled. A cancelled payment shows nothing.
    if(requestCode == 8 && resultCode == RESULT_OK) {
      // A missing pay_result extra counts as the FAIL status.
      int status = data.getIntExtra("pay_result", PayResult.FAIL.getStatus());
      if(status == PayResult.SUCCESS.getStatus()) {
        this.finishWithSuccess();
      } else {
        // Any status other than SUCCESS is turned into text by PayResult.getText and shown, and
        // the screen stays open.
        showToast(PayResult.getText(status));
      }
    }

  }

  @Override
  public void showVipRules(List<? extends VipRuleBean> dataList) {

    // A null or empty list leaves the previous rules and selection untouched.
    if(null != dataList && !dataList.isEmpty()){
      // The given list is stored by reference and its elements get selection marks written into
      // them, so later selection changes modify the caller's objects.
      mDataList = (List<VipRuleBean>) dataList;
      // Marking and storing item 0 lets go-pay work before any tap, so a 3-rule list shows rule 0
      // selected.
      mDataList.get(0).setIsSelect(1);
      mVipRuleBean = mDataList.get(0);
      mAdapter.setItems(mDataList);
    }

  }

  public final void finish(View v) {
    finish();
  }

  @Override
  protected void initView() {
    mAdapter = new VipBuyRuleAdapter(getApplicationContext() );
    RecyclerView ruleRecycler = (RecyclerView)this.findCachedView(R.id.vip_buy_rcly);
    ruleRecycler.setLayoutManager(new GridLayoutManager(this,3));
    ruleRecycler = (RecyclerView)this.findCachedView(R.id.vip_buy_rcly);
    ruleRecycler.setAdapter(this.mAdapter);
    // A tap stores the tapped bean as the rule to buy and then redraws the marks through
    // updateSelection.
    this.mAdapter.setOnItemClickListener(new VipBuyRuleAdapter.OnBuyItemClickListener() {
      @Override
      public final void onBuyItemClick(int position, VipRuleBean bean) {
        VipBuyActivity.this.mVipRuleBean = bean;
        VipBuyActivity.this.updateSelection(position);

      }
    });
    // With no user in the session, the name, avatar and status views keep whatever the layout
    // gives them.
    User user = SessionManager.getInstance().getUserInfo().getUser();
    if(user != null) {
      TextView textView = (TextView)this.findCachedView(R.id.vip_buy_username_tv);
      textView.setText(user.getName());
      // The suffix asks for width 100 and height 100. The same placeholder drawable is passed to
      // placeholder and error.
      Glide.with(this).load(user.getAvatar() + "?imageView2/0/w/100/h/100").transform(new CircleTransformation(this)).placeholder(R.drawable.defaulthead).error(R.drawable.defaulthead).into((ImageView)this.findCachedView(R.id.vip_buy_head_tv));
      // Open status 1 shows one status text and the flag image. Any other value shows the other
      // text and removes the flag from the layout with GONE.
      if(user.getOpenStatus() == 1) {
        textView = (TextView)this.findCachedView(R.id.vip_buy_open_statu_tv);
        textView.setText("\u5df2\u5f00\u901a");
        this.findCachedView(R.id.vip_bug_flag_iv).setVisibility(View.VISIBLE);
      } else {
        textView = (TextView)this.findCachedView(R.id.vip_buy_open_statu_tv);
        textView.setText("\u672a\u5f00\u901a");
        this.findCachedView(R.id.vip_bug_flag_iv).setVisibility(View.GONE);
      }
    }

    this.findCachedView(R.id.vip_buy_rcly).setOverScrollMode(View.OVER_SCROLL_NEVER);
    this.findCachedView(R.id.vip_buy_nest_scroll_view).setOverScrollMode(View.OVER_SCROLL_NEVER);
    TextView titleView = (TextView)this.findCachedView(R.id.vip_buy_open_tv);
    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    titleView = (TextView)this.findCachedView(R.id.vip_buy_choose_pay_way_tv);
    titleView.getPaint().setFakeBoldText(true);
    this.findCachedView(R.id.vip_buy_alipay_llyt).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        ((ImageView)VipBuyActivity.this.findCachedView(R.id.vip_buy_alipay_iv)).setImageResource(R.mipmap.checked);
        ((ImageView)VipBuyActivity.this.findCachedView(R.id.vip_buy_wechat_iv)).setImageResource(R.mipmap.uncheck);
        VipBuyActivity.this.payType = 4;

      }
    });
    this.findCachedView(R.id.vip_buy_wechat_llyt).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        ((ImageView)VipBuyActivity.this.findCachedView(R.id.vip_buy_wechat_iv)).setImageResource(R.mipmap.checked);
        ((ImageView)VipBuyActivity.this.findCachedView(R.id.vip_buy_alipay_iv)).setImageResource(R.mipmap.uncheck);
        VipBuyActivity.this.payType = 5;
      }
    });

    this.findCachedView(R.id.vip_buy_gopay_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View v) {
        // Any exception from reading the rule or creating the order is caught and only printed, so
        // a failed tap leaves the screen unchanged.
        try {
          if(VipBuyActivity.this.mVipRuleBean != null) {
            VipBuyActivity.this.presenter.goCreateOrder(VipBuyActivity.this.payType, VipBuyActivity.this.mVipRuleBean.getId(), VipBuyActivity.this.mVipRuleBean.getRechargeAmount());

          }
        } catch (Exception e) {
          e.printStackTrace();
        }


      }
    });
    SpannableStringBuilder agreementText = new SpannableStringBuilder("\u5f00\u901a\u5373\u89c6\u4e3a\u540c\u610f\u300a\u6211\u8981\u8fd0\u52a8VIP\u670d\u52a1\u534f\u8bae\u300b");
    ClickableSpan protocolSpan = new ClickableSpan() {
      @Override
      public void onClick(View v) {
        Logger.log("\u70b9\u51fb\u4e8b\u4ef6----\u300b");
        VipBuyActivity.this.startProtocolActivity();
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#FD980C"));
        ds.setUnderlineText(false);
      }
    };
    // The clickable part covers the agreement title just before the closing bracket
    int spanStart = "\u5f00\u901a\u5373\u89c6\u4e3a\u540c\u610f\u300a\u6211\u8981\u8fd0\u52a8VIP\u670d\u52a1\u534f\u8bae\u300b".length()- 5;
    int textLength = "\u5f00\u901a\u5373\u89c6\u4e3a\u540c\u610f\u300a\u6211\u8981\u8fd0\u52a8VIP\u670d\u52a1\u534f\u8bae\u300b".length();
    // The text is 20 characters long, so spanStart is 15 and the exclusive end is 19. The span
    // covers characters 15 to 18 and leaves the last character plain. If the text changes, these
    // offsets must be changed to match.
    agreementText.setSpan(protocolSpan, spanStart, textLength - 1, 0);
    TextView agreementView = (TextView)this.findCachedView(R.id.vip_buy_agreement_tv);
    // A transparent highlight hides the tint that would otherwise be drawn over the span when it
    // is pressed.
    agreementView.setHighlightColor(Color.TRANSPARENT);
    agreementView = (TextView)this.findCachedView(R.id.vip_buy_agreement_tv);
    // LinkMovementMethod routes taps on the text to the ClickableSpan, and without it the span
    // does not respond.
    agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    ((TextView)this.findCachedView(R.id.vip_buy_agreement_tv)).setText(agreementText, TextView.BufferType.SPANNABLE);
  }

  /**
   * Walks the whole stored list, marking only selectPos with 1 and every other item with 0, then
   * redraws all rows; for example, 3 rules and selectPos 1 give 0, 1, 0. It reads mDataList, which
   * showVipRules sets.
   */
  private final void updateSelection(int selectPos) {
    List<VipRuleBean> list = this.mDataList;

    int index = 0;

    for(int size = list.size(); index < size; ++index) {
      if(index == selectPos) {
        list = this.mDataList;

        list.get(selectPos).setIsSelect(1);
      } else {
        list = this.mDataList;

        list.get(index).setIsSelect(0);
      }
    }

    mAdapter.notifyDataSetChanged();
  }

  @Override
  protected void loadVipRules() {
    this.presenter.getVipRuleList();
  }

  @Override
  protected Class<VipBuyPresenter> presenterClass() {
    return VipBuyPresenter.class;
  }

  @Override
  protected Class<VipBuyView> viewClass() {
    return VipBuyView.class;
  }

  @Override
  public int getStatusBarColor() {
    return this.getResources().getColor(R.color.color_171a22);
  }

    // Looks up views by id once and keeps them for later calls
    public View findCachedView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    // A null lookup result is also stored, and because a stored null reads back like a miss, such
    // ids are searched again on every call.
    View view = (View)this.viewCache.get(id);
    if(view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  private final void finishWithSuccess() {
    // Finishing is posted 100 ms later through the go-pay button's view rather than done at once.
    this.findCachedView(R.id.vip_buy_gopay_btn).postDelayed(new Runnable() {
      @Override
      public final void run() {
        // The caller sees RESULT_OK as a completed purchase.
        VipBuyActivity.this.setResult(RESULT_OK);
        VipBuyActivity.this.finish();
      }
    }, 100L);
  }

  private final void startProtocolActivity() {
    // Opens the protocol screen with a fixed page given in the url extra.
    Intent intent = new Intent(this.getContext(), ProtocolActivity.class);
    intent.putExtra("url", "http://policy.example/vipPolicy.html");
    this.startActivity(intent);
  }
}
