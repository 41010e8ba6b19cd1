/*
 * Shows one order, chosen by the "orderId" extra, and lets the user pay for it, cancel it, or
 * apply for and view invoices. loadData fetches the order into orderInfo. bindOrderInfo then
 * renders the header fields and one row per OrderField, and updateActionButtons chooses the
 * buttons from the order and invoice status. Row layout and QR codes depend on orderType: 1 gets
 * one order-level QR of the order number, and 2 gets per-ticket entrance codes shown in
 * QrCodeDialog. Cancelling goes either through the presenter's VIP check or straight to a
 * confirmation dialog. Both routes end in requestCancelOrder, which cancels, re-fetches and
 * rebinds the order. Click handlers read orderInfo, which is set only after a fetch succeeds.
 */
package com.dallerio.woyaoyundong.module.stadiumOrderInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.exception.BackendMsgException;
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.DisplayUtil;
import com.selbemex.library.util.logger.LogUtil;
import com.selbemex.library.util.text.TextStyles;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.activity.about_order.PayActivity;
import com.dallerio.woyaoyundong.activity.about_user.ApplyFPActivity;
import com.dallerio.woyaoyundong.activity.about_user.CheckFPActivity;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.bean.VipCancelResultBean;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.model.bean.OrderField;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.model.vo.enums.OrderStatus;
import com.dallerio.woyaoyundong.model.vo.enums.ToOrderInfoWay;
import com.dallerio.woyaoyundong.module.main.MainActivity;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class StadiumOrderInfoActivity
        extends BaseActivity<StadiumOrderInfoPresenter, StadiumOrderInfoView>
        implements StadiumOrderInfoView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.venue_name)
    TextView venueName;
    @BindView(R.id.venue_adr)
    TextView venueAdr;//场地地址
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.order_status)
    TextView orderStatus;
    @BindView(R.id.order_amount)
    TextView orderAmount;

    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.userphone)
    TextView userphone;
    @BindView(R.id.hongbao)
    ImageView hongbao;
    @BindView(R.id.jifen)
    TextView jifen;
    @BindView(R.id.ll_order_field)
    LinearLayout llOrderField;

    /**
     * Colour used to highlight the value part of the status, total and per-row price texts.
     */
    @BindColor(R.color.title_background)
    int titleBackground;

    /**
     * Order-level QR area, used only for orderType 1 and shown when a field's paymentStatus is 2.
     */
    @BindView(R.id.iv_order_info_qr_code)
    ImageView orderInfoQrCode;
    @BindView(R.id.orderInfoQRCode_llyt)
    LinearLayout orderInfoQrCodeLlyt;

    /**
     * Used for the first fetch, for the re-fetch after cancelling, and passed to both invoice
     * screens.
     */
    private String orderId;
    /**
     * Null until the first getOrder call succeeds; replaced by the re-fetched order after a
     * cancel.
     */
    private OrderInfo orderInfo;

    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_fp)
    TextView tvFp;
    @BindView(R.id.tv_checkfp)
    TextView tvCheckFp;

    /**
     * Pixel size of a 250dp square, used for every generated QR bitmap.
     */
    private int qrCodeSize;
    /**
     * Created lazily by bindOrderInfo for ticket orders; rows of type 2 show their entrance code
     * in it.
     */
    private QrCodeDialog qrDialog;

    /**
     * Read as a parcelable extra. It is forwarded to PayActivity, posted on EventBus after a
     * cancel, and its getWay() of 0 allows cancelling a paid order.
     */
    private ToOrderInfoWay orderWay;

    @Override
    protected void initView(Bundle savedInstanceState) {

        qrCodeSize = DisplayUtil.dpToPx(this, 250.0F);

        setContentView(R.layout.activity_order_info);
        ButterKnife.bind(this);
        // title is inherited from BaseActivity.
        title = "订单详情";
        orderId = getIntent().getStringExtra("orderId");
        orderWay = getIntent().getParcelableExtra("toOrderInfoWay");
        // Without an order id there is nothing to load, so the user is told the parameter is
        // invalid and the activity finishes.
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show("非法参数!");
            finish();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // The loading indicator is hidden again in onFinally, so it clears on success and on error
        // alike.
        showLoading();
        ApiClient.create(OrderApi.class)
                .getOrder(orderId)
                .map(new ResponseTransformer<>())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<OrderInfo>() {
                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(OrderInfo order) {
                        orderInfo = order;
                        bindOrderInfo();
                    }
                });
    }

    @Override
    protected Class getPresenterClass() {
        return StadiumOrderInfoPresenter.class;
    }

    @Override
    protected Class getViewClass() {
        return StadiumOrderInfoView.class;
    }

    @OnClick({R.id.back, R.id.tv_cancel, R.id.tv_checkfp, R.id.tv_fp, R.id.tv_next, R.id.tv_pay})
    void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_next:
                intent = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, leaving MainActivity as the
                // only screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.tv_pay:
                // A sticky post keeps the order in EventBus after this activity finishes, so
                // PayActivity can receive it once it subscribes.
                EventBus.getDefault().postSticky(orderInfo);
                intent = new Intent(this, PayActivity.class);
                intent.putExtra("toOrderInfoWay", orderWay);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_cancel:
                // A user with openStatus 1 cancelling a PAID order goes through the presenter
                // first. The ids sent are orderDetailId for ticket orders (type 2) and
                // orderFieldId otherwise; for example, two ticket fields send their two
                // orderDetailIds. Every other case goes straight to the close-order confirmation.
                if (SessionManager.getInstance().getUserInfo().getUser().getOpenStatus() == 1 && orderInfo.orderStatus == OrderStatus.PAID.getStatus()) {
                    List<OrderField> list = orderInfo.orderField;
                    List<String> idList = new ArrayList<>();
                    if (list != null && !list.isEmpty()) {
                        for (OrderField field : list) {
                            idList.add(orderInfo.orderType == 2 ? field.orderDetailId : field.orderFieldId);
                        }
                    }
                    presenter.vipCncelOrder(idList, orderInfo.orderId);
                } else {
                    AlertDialogs.show(this, "提示", "是否关闭订单？", "确定",
                            (dialog, which) -> onCloseOrderDialogConfirmed(dialog, which), "取消", null);
                }
                break;
            case R.id.tv_fp:
                intent = new Intent(this, ApplyFPActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.tv_checkfp:
                intent = new Intent(this, CheckFPActivity.class);
                intent.putExtra("orderId", orderId);
                // The integer invoice status is sent as a string extra.
                intent.putExtra("invoiceStatus", orderInfo.invoiceStatus + "");
                startActivity(intent);
                break;
        }

    }


    private void bindOrderInfo() {
        // Ticket rows need the dialog for their click handler; dismissing it here closes a dialog
        // left open when the order is rebound after a cancel.
        if (orderInfo.orderType == 2) {
            if (qrDialog == null) {
                qrDialog = new QrCodeDialog(this);
            }
            qrDialog.dismiss();
        }

        venueName.setText(orderInfo.stadiumName + "(" + orderInfo.stadiumItemName + ")");
        venueAdr.setText(orderInfo.address);
        orderNo.setText("订单编号: " + orderInfo.orderNo);
        orderTime.setText("订单时间: " + orderInfo.orderTime);
        String statusText = "订单状态: " + orderInfo.orderStatusMsg;
        // Only the text after the last space is coloured, so a status message that contains a
        // space has only its final word highlighted.
        orderStatus.setText(TextStyles.foregroundColor(statusText, statusText.lastIndexOf(" "),
                statusText.length(), titleBackground));
        // The amount is divided by 100.0 for display; for example, 2550 gives "总额: 25.5元", and the
        // span colours "25.5元".
        String amountText = "总额: " + (orderInfo.orderAmount / 100.0) + "元";
        orderAmount.setText(TextStyles.foregroundColor(amountText,
                amountText.lastIndexOf(" "), amountText.length(), titleBackground));

        username.setText("联系人: " + orderInfo.userName);
        userphone.setText("联系电话: " + orderInfo.userPhone);

        // Clearing first keeps rows from piling up when the order is bound again after a cancel.
        llOrderField.removeAllViews();

        if (orderInfo.orderField != null) {
            for (final OrderField field : orderInfo.orderField) {
                View view = getLayoutInflater()
                        .inflate(R.layout.item_ticket_order_info, null);

                // Each field overwrites the order-level QR visibility, so with several fields the
                // last field's paymentStatus decides it. The QR always encodes orderNo, so it is
                // the same for every field.
                if (orderInfo.orderType == 1) {// 场地的二维码 只有一组，放在团队二维码布局中
                    view.findViewById(R.id.ll_qrcode).setVisibility(View.GONE);
                    TextView name = view.findViewById(R.id.tv_ticket_order_name);
                    TextView des = view.findViewById(R.id.tv_ticket_order_description);
                    TextView price = view.findViewById(R.id.tv_ticket_order_price);
                    TextView time = view.findViewById(R.id.tv_ticket_order_time);

                    name.setText("项目: " + field.sportType);
                    des.setText("场地: " + field.fieldName);
                    String priceText = "金额: " + field.amount / 100.0 + "元";
                    price.setText(TextStyles.foregroundColor(priceText, priceText.lastIndexOf(" "),
                            priceText.length(), titleBackground));
                    time.setText("时间: " + field.resourceDate + " " + field.beginTime + "~"
                            + field.endTime);

                    Bitmap qrCode = com.google.zxing.client.android.encode.EncodingUtils.createQRCode(orderInfo.orderNo,
                            qrCodeSize, qrCodeSize, null);

                    if (field.paymentStatus == 2) {
                        orderInfoQrCodeLlyt.setVisibility(View.VISIBLE);
                        orderInfoQrCode.setImageBitmap(qrCode);
                    } else {
                        orderInfoQrCodeLlyt.setVisibility(View.GONE);
                    }

                } else if (orderInfo.orderType == 2) {
                    // Ticket orders hide the order-level QR and show a per-row code area only for
                    // fields with paymentStatus 2; the time row is not used.
                    orderInfoQrCodeLlyt.setVisibility(View.GONE);

                    view.findViewById(R.id.ll_qrcode).setVisibility(field.paymentStatus == 2 ? View.VISIBLE : View.GONE);
                    TextView name = view.findViewById(R.id.tv_ticket_order_name);
                    TextView code = view.findViewById(R.id.tv_ticket_order_qrcode);
                    TextView des = view.findViewById(R.id.tv_ticket_order_description);
                    TextView price = view.findViewById(R.id.tv_ticket_order_price);
                    TextView time = view.findViewById(R.id.tv_ticket_order_time);

                    time.setVisibility(View.GONE);

                    name.setText("项目: " + field.ticketName + " (" + field.ticketNum + "张)");
                    des.setText("详情: 限定" + field.entranceBeginTime + "-"
                            + field.entranceEndTime + "使用");
                    String priceText = "金额: " + field.amount / 100.0 + "元";
                    price.setText(TextStyles.foregroundColor(priceText, priceText.lastIndexOf(" "),
                            priceText.length(), titleBackground));
                    code.setText(field.entranceCode + "");

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Unpaid fields, or fields whose entranceCode is 0, do not open the
                            // dialog.
                            if (field.paymentStatus != 2) {//订单状态为待付款
                                return;
                            }

                            if (field.entranceCode == 0) {
                                return;
                            }

                            // The QR is built on each click from the numeric entrance code as
                            // text.
                            Bitmap qrCode = com.google.zxing.client.android.encode.EncodingUtils.createQRCode("" + field.entranceCode,
                                    qrCodeSize, qrCodeSize, null);
                            qrDialog.setQrBitmap(qrCode);
                            qrDialog.show();
                        }
                    });

                }
                llOrderField.addView(view);
            }
        }

        // Buttons depend on the freshly bound order, so they are recomputed on every bind.
        updateActionButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the activity goes away stops the dialog's window from outliving it.
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
    }

    @Override
    public void showCancelResult(VipCancelResultBean cancelResultBean) {
        String title = "提示";
        String message;
        String ok = null;
        String cancel = null;
        String okStr = "确定";
        String cancelStr = "取消";
        DialogInterface.OnClickListener okClick = null;

        // Three outcomes: a non-VIP result gets the ordinary close confirmation. A VIP with no
        // cancellations left sees the backend message with only an OK button and no action. Any
        // other VIP result gets confirm and abandon buttons that cancel on confirm.
        if (!cancelResultBean.isVip()) {
            message = "是否关闭订单？";
            ok = okStr;
            cancel = cancelStr;
            okClick = (StadiumOrderInfoActivity.this::onCloseOrderConfirmed);
        } else if (cancelResultBean.isNoTimes()) {//次数用完
            message = cancelResultBean.getMessage();
            ok = "好的";
        } else {
            cancelStr = "放弃";
            okStr = "确认取消";
            message = cancelResultBean.getMessage();

            ok = okStr;
            cancel = cancelStr;
            okClick = (StadiumOrderInfoActivity.this::onCancelVipOrderConfirmed);
        }

        AlertDialogs.show(this, title, message, ok, okClick, cancel, null);

    }

    private void updateActionButtons() {
        // Resets every button to its default before applying the status rules, because this runs
        // again after a cancel. Statuses other than PAYABLE and PAID end with only the next button
        // shown.
        tvPay.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        tvNext.setVisibility(View.VISIBLE);

        tvCheckFp.setVisibility(View.GONE);
        tvFp.setVisibility(View.GONE);

        if (orderInfo.orderStatus == OrderStatus.PAYABLE.getStatus()) {
            tvPay.setText("去付款");
            tvCancel.setText("取消订单");

            tvPay.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);
            tvNext.setVisibility(View.GONE);
        } else if (orderInfo.orderStatus == OrderStatus.PAID.getStatus()) {
            // A paid order can be cancelled here only when the screen was opened with way 0.
            if (orderWay.getWay() == 0) {
                tvCancel.setText("取消订单");
                tvCancel.setVisibility(View.VISIBLE);

            }
            // Invoice status 1 offers applying for an invoice; 2 and 3 offer viewing it; any other
            // value shows neither.
            if (orderInfo.invoiceStatus == 1) {//未开具
                tvFp.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.VISIBLE);
            } else if (orderInfo.invoiceStatus == 2 || orderInfo.invoiceStatus == 3) {//处理中或者已完成
                tvCheckFp.setVisibility(View.VISIBLE);
                tvNext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * All three dialog handlers ignore their arguments and run the same cancel request.
     */
    private void onCloseOrderDialogConfirmed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        requestCancelOrder();
    }

    private void onCancelVipOrderConfirmed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        requestCancelOrder();
    }

    private void onCloseOrderConfirmed(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
        requestCancelOrder();
    }

    /**
     * Builds the same id list as the VIP path, sends it under "orderDetailsId" with the order id
     * and the current user's id, then re-fetches the order and rebinds it.
     */
    private void requestCancelOrder() {
        showLoading();
        List<OrderField> orderFields = orderInfo.orderField;
        List<String> orderDetailIds = new ArrayList<>();
        if (orderFields != null && !orderFields.isEmpty()) {
            for (OrderField field : orderFields) {
                orderDetailIds.add(orderInfo.orderType == 2 ? field.orderDetailId : field.orderFieldId);
            }
        }

        Map<String, List<String>> params = new HashMap<>();
        params.put("orderDetailsId", orderDetailIds);
        LogUtil.log(params);

        // flatMap discards the cancel response and replaces it with a fresh getOrder call, so the
        // subscriber receives the reloaded order.
        ApiClient.create(OrderApi.class)
                .cancelUserOrder(orderInfo.orderId, SessionManager.getInstance().getUserInfo().getUser().getId(), params)
                .map(new ResponseTransformer<>())
                .flatMap((order) -> createOrderObservable(order))
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<OrderInfo>(true) {
                    @Override
                    protected void onFinally() {
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(OrderInfo order) {
                        if (order != null) {
                            orderInfo = order;
                            bindOrderInfo();
                            ToastUtil.show("取消成功！");
                            // The non-sticky post of orderWay notifies any current subscribers
                            // that this order changed.
                            EventBus.getDefault().post(orderWay);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Backend message errors are also shown through showToast, after the
                        // default handling.
                        if ((e instanceof BackendMsgException)) {
                            showToast(e.getMessage());
                        }
                    }
                });


    }

    // Reloads the order after it has been cancelled
    private Observable<OrderInfo> createOrderObservable(@SuppressWarnings("unused") OrderInfo order) {
        // The argument is ignored; the order is fetched again by the orderId taken from the
        // intent.
        return ApiClient.create(OrderApi.class)
                .getOrder(orderId)
                .map(new ResponseTransformer<>());
    }

    /**
     * Static, so it holds no implicit reference to the outer activity. It closes on an outside
     * touch, inflates its layout once, and setQrBitmap only swaps the image, so callers set the
     * bitmap before show.
     */
    private static class QrCodeDialog extends Dialog {
        private final View qrView;
        private final ImageView qrImage;

        QrCodeDialog(Context context) {
            super(context);
            setCanceledOnTouchOutside(true);
            qrView = LayoutInflater.from(context).inflate(R.layout.layout_qrcode_alert, null);
            qrImage = qrView.findViewById(R.id.iv_qr_code);
            this.setContentView(qrView);
        }

        void setQrBitmap(Bitmap bitmap) {
            qrImage.setImageBitmap(bitmap);
        }
    }
}
