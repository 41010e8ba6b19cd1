/*
 * Runs the invoice application form for one order, whose id comes from the launching intent. On
 * start it queries the saved invoice details and the invoiceable amount for that order and fills
 * the form. Each field row opens an input dialog that checks the text with validateInput and
 * writes it back to its text view only when the check passes. On submit the values are read again
 * from the views, checked in a fixed order, put into a parameter map and sent. The single dialog
 * field holds whichever edit dialog is open, and dismissDialog closes it before another one opens
 * and when the activity is destroyed.
 */
package com.dallerio.woyaoyundong.activity.about_user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber;
import com.selbemex.library.rx.subscriber.RetryTransforms;
import com.selbemex.library.ui.AlertDialogs;
import com.selbemex.library.ui.InputDialogs;
import com.selbemex.library.ui.ToastUtil;
import com.selbemex.library.util.ValidateUtil;
import com.dallerio.loglibrary.Logger;
import com.dallerio.woyaoyundong.R;
import com.dallerio.woyaoyundong.api.OrderApi;
import com.dallerio.woyaoyundong.base.BaseActivity;
import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.entity.CreateFpOrderEntity;
import com.dallerio.woyaoyundong.model.entity.FpNumEntity;
import com.dallerio.woyaoyundong.model.session.SessionManager;
import com.dallerio.woyaoyundong.v3.model.PaymentType;
import com.dallerio.woyaoyundong.v3.net.ApiClient;
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ApplyFPActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;//返回
    @BindView(R.id.fp_rucode)
    TextView fpRecode;
    @BindView(R.id.tv_fp_num1)
    TextView tvFpNum1;
    @BindView(R.id.ll_fp_num1)
    LinearLayout llFpNum1;
    @BindView(R.id.tv_fp_maxNumber)
    TextView tvFpMaxNumber;
    @BindView(R.id.tv_fp_number)
    TextView tvFpNumber;//可开发票额度
    @BindView(R.id.ll_fp_num2)
    LinearLayout llFpNum2;
    @BindView(R.id.tv_fp_titlen)
    TextView tvFpTitle;//发票抬头
    @BindView(R.id.ll_fp_code)
    LinearLayout llFpCode;//纳税人识别码
    @BindView(R.id.tv_fp_code)
    TextView tvFpCode;//纳税人识别码
    @BindView(R.id.tv_fp_type)
    TextView tvFpType;//发票类型
    @BindView(R.id.ll_fp_num3)
    LinearLayout llFpNum3;
    @BindView(R.id.tv_get_person)
    TextView tvGetPerson;//收件人
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;//手机号码
    @BindView(R.id.ll_get_mail)
    LinearLayout llGetMail;//邮箱地址
    @BindView(R.id.tv_get_mail)
    TextView tvGetMail;//邮箱地址
    @BindView(R.id.tv_get_remarks)
    TextView tvGetRemarks;//备注
    @BindView(R.id.ll_fp_rule)
    LinearLayout llFpRule;
    @BindView(R.id.tv_rule)
    TextView tvRule;//开票规则
    @BindView(R.id.check_rule)
    CheckBox checkRule;//同意开票规则
    @BindView(R.id.tv_commit)
    TextView tvCommit;//提交申请
    @BindView(R.id.tv_payfee)
    TextView tvPayfee;
    @BindView(R.id.payprice)
    TextView payprice;
    @BindView(R.id.payAlipay)
    CheckBox payAlipay;
    @BindView(R.id.ll_pay_alipay)
    LinearLayout llPayAlipay;
    @BindView(R.id.payWx)
    CheckBox payWx;
    @BindView(R.id.ll_pay_wx)
    LinearLayout llPayWx;
    @BindView(R.id.totalnum)
    TextView totalnum;
    @BindView(R.id.ll_fee)
    LinearLayout llfee;


    /**
     * Read from the "orderId" intent extra in onInit, and used by both the invoice query and the
     * submission.
     */
    String orderId;
    /**
     * The edit dialog currently shown, if any. Each field click calls dismissDialog before storing
     * its new dialog here, so only one stays referenced.
     */
    private Dialog dialog;
    /**
     * Index 0 ("公司") is the company label, which submit maps to titleType 1 and which requires a
     * taxpayer number. Index 1 ("个人") maps to titleType 0. The type view's text is compared
     * against these labels.
     */
    private List<String> invoiceTypes;
    User user;
    String mailAddress;//邮箱地址
    /**
     * Only the remarks dialog assigns this, so it is still null at submit if remarks were never
     * edited, and null is then put into the request map.
     */
    String invoiceNote;// 发票备注
    PaymentType paymentType = PaymentType.PAYMENT_INVALID;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_fp);
        ButterKnife.bind(this);
        user = SessionManager.getInstance().getUserInfo().getUser();
        orderId = getIntent().getStringExtra("orderId");


        loadFpInfo();

        // The form starts on the company label.
        invoiceTypes = Arrays.asList(new String[]{"公司", "个人"});
        tvFpType.setText(invoiceTypes.get(0));

    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected Class getServiceClass() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return null;
    }


    /**
     * Shows a non-cancelable progress only if none is showing yet. It then requests the invoice
     * info for orderId, retrying on socket timeouts, and fills the form from the response.
     */
    public void loadFpInfo() {
        if (!isProgressShowing()) {
            showProgress("正在查询发票信息", false, null);
        }
        ApiClient.create(OrderApi.class).getInvoiceUserInfo(orderId)
                .map(new ResponseTransformer())
                .compose(RetryTransforms.retryOnSocketTimeout(this))
                .subscribe(new ErrorHandlingSubscriber<FpNumEntity>() {
                    @Override
                    public void onSuccess(FpNumEntity fpNumEntity) {
                        hideLoading();
                        if (fpNumEntity != null) {
                            // The server amount is divided by 100 for display. For example, 12345
                            // becomes "123.45". Dividing by 100 always gives a finite decimal, so
                            // BigDecimal.divide cannot throw here.
                            BigDecimal invoiceAmount = new BigDecimal(fpNumEntity.getInvoiceAmount());//可开发票额度
                            BigDecimal num = invoiceAmount.divide(new BigDecimal(100));

                            Logger.log("InvoiceAmount", num.toString());
                            tvFpNumber.setText(num.toString());
                            // titleType 1 shows the company label and 0 shows the personal label
                            // and hides the taxpayer row. Any other value falls back to the
                            // company label and leaves the row as it is.
                            if (fpNumEntity.getTitleType() == 1) {
                                tvFpType.setText("公司");
                            } else if (fpNumEntity.getTitleType() == 0) {
                                tvFpType.setText("个人");
                                llFpCode.setVisibility(View.GONE);

                            } else {
                                tvFpType.setText("公司");
                            }
                            tvFpTitle.setText(fpNumEntity.getReceiverTitle());//发票抬头
                            tvFpCode.setText(fpNumEntity.getTaxpayerNo());//纳税人识别码
                            tvGetPerson.setText(fpNumEntity.getReceiverName());//收件人
                            tvPhoneNumber.setText(fpNumEntity.getReceiverPhone());//收件电话
                            // The receiver address from the server goes into the field the form
                            // treats as the email address.
                            tvGetMail.setText(fpNumEntity.getReceiverAddress());//收件地址
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The base handler deals with the error first, and then the loading
                        // indicator is hidden.
                        super.onFailure(e);
                        hideLoading();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any edit dialog still open when the activity goes away.
        dismissDialog();
    }

    @OnClick({R.id.back, R.id.tv_rule, R.id.tv_commit, R.id.ll_fp_code, R.id.ll_fp_title, R.id.ll_fp_type,
            R.id.ll_get_person, R.id.ll_phone_number, R.id.ll_get_mail, R.id.ll_get_remarks})
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            // This rules dialog is not kept in the dialog field, so dismissDialog does not close
            // it. Its confirm listener does nothing, so confirming only closes it.
            case R.id.tv_rule:// 点击开票规则
                //开票规则弹窗
                new com.necer.ndialog.NDialog(this)
                        .setTitle("开票规则")
                        .setTitleCenter(true)
                        .setMessage("1.发票类型为电子发票，电子发票均为真实有效的合法发票。其法律效力、基本用途、基本使用规定等与税务机关监制的纸质发票相同，打印发票将可用于报销\n\n2.开票金额不包含优惠、卡券和充值抵扣的金额\n\n3.发票会在申请后3日内将以短信方式发送到您的手机，发出后将不作任何更改。如有问题，请联系客服\n\n4.客服电话：400-555-0100")
                        .setMessageSize(14)
                        .setMessageColor(Color.parseColor("#808080"))
                        .setOnConfirmListener(new com.necer.ndialog.NDialog.OnConfirmListener() {
                            @Override
                            public void onClick(int index) {
                            }
                        }).create(100).show();
                break;
            // The do-while(false) lets each failed check break out with msg set. After the loop, a
            // non-empty msg is shown as a toast. When every check passes, msg stays null, the
            // request is sent and the method returns. The checks run in this order: rules
            // accepted, title, recipient, email, phone, and the taxpayer number for company
            // invoices only.
            case R.id.tv_commit: //提交申请
                String msg = null;
                do {
                    if (!checkRule.isChecked()) {
                        msg = "请先同意开票规则";
                        break;
                    }
                    String fphead = "";
                    fphead = tvFpTitle.getText().toString().trim();//发票抬头
                    if (!validateInput(0, fphead)) {
                        msg = "请输入正确的发票抬头";
                        break;
                    }
                    String receiverName = "";
                    receiverName = tvGetPerson.getText().toString().trim();//收件人
                    if (!validateInput(0, receiverName)) {
                        msg = "请输入正确的收件人";
                        break;
                    }
                    // mailAddress is re-read from the view here, so the submitted value matches
                    // what is displayed even if the field was filled by the server query and not
                    // by the dialog.
                    mailAddress = tvGetMail.getText().toString().trim();//邮箱地址
                    if (!validateInput(0, mailAddress)) {
                        msg = "请输入正确的邮箱";
                        break;
                    }
                    String phoneNumber = "";
                    phoneNumber = tvPhoneNumber.getText().toString().trim();//收件电话
                    // Type 4 passes only if ValidateUtil.isMobile accepts the text.
                    if (!validateInput(4, phoneNumber)) {
                        msg = "请输入正确的手机号码";
                        break;
                    }
                    String taxpayerNo = "";
                    //判断纳税人识别码
                    if (TextUtils.equals(tvFpType.getText().toString().trim(), invoiceTypes.get(0))) {
                        taxpayerNo = tvFpCode.getText().toString().trim();

                        if (!validateInput(3, taxpayerNo)) {
                            msg = "请输入正确的纳税人识别码";
                            break;
                        }
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderId", orderId);
                    params.put("receiverAddress", mailAddress); //邮寄地址
                    params.put("receiverPhone", phoneNumber);//接受短信号码
                    params.put("receiverName", receiverName); //收件人
                    params.put("receiverTitle", fphead); //发票抬头
                    params.put("invoiceNote", invoiceNote); //发票备注
                    // The invoice type is always sent as 1. Only titleType depends on the user's
                    // choice.
                    params.put("invoiceType", 1);
                    // The company label sends titleType 1 and the personal label sends 0. A label
                    // matching neither sends no titleType key.
                    if (TextUtils.equals(tvFpType.getText().toString().trim(), invoiceTypes.get(0))) {
                        params.put("titleType", 1);
                    } else if (TextUtils.equals(tvFpType.getText().toString().trim(), invoiceTypes.get(1))) {
                        params.put("titleType", 0);
                    }

                    if (TextUtils.equals(tvFpType.getText().toString().trim(), invoiceTypes.get(0))) {//纳税人识别码
                        params.put("taxpayerNo", taxpayerNo);
                    }

                    // Shown before the request starts. Both the success and failure callbacks hide
                    // it.
                    showLoading();
                    //提交开票申请
                    ApiClient.create(OrderApi.class).submitInvoiceOrder(params)
                            .map(new ResponseTransformer())
                            .compose(RetryTransforms.retryOnSocketTimeout(this))
                            .subscribe(new ErrorHandlingSubscriber<CreateFpOrderEntity>() {
                                        @Override
                                        public void onSuccess(CreateFpOrderEntity createFpOrderEntity) {
                                            hideLoading();
                                            // The success toast appears only for a non-null
                                            // entity. The activity stays open either way.
                                            if (createFpOrderEntity != null) {
                                                showToast("提交成功,请耐心等待审核！");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable e) {
                                            super.onFailure(e);
                                            hideLoading();
                                        }
                                    }

                            );

                } while (false);
                // Both branches end the click: a null msg means the request was sent, and anything
                // else is shown as a toast.
                if (TextUtils.isEmpty(msg)) {
                    return;
                } else {
                    ToastUtil.show(msg);
                }
                break;
            // The dialog is prefilled with the current text. Valid input (type 3, at least 5
            // characters) closes the dialog and writes the text. Invalid input keeps the dialog
            // open and shows a toast. The listener's dialog parameter shadows the field.
            case R.id.ll_fp_code: //纳税人识别码
                dismissDialog();
                dialog = InputDialogs.show(this, "纳税人识别码", null,
                        tvFpCode.getText().toString(), new InputDialogs.OnInputListener() {
                            @Override
                            public void onInput(DialogInterface dialog, String msg) {
                                if (validateInput(3, msg)) {
                                    dialog.dismiss();
                                    tvFpCode.setText(msg);
                                } else {
                                    ToastUtil.show("请输入正确的纳税人识别码");
                                }
                            }
                        });
                break;
            // Same pattern as the taxpayer row, but with the non-empty check (type 0).
            case R.id.ll_fp_title: //发票抬头
                dismissDialog();
                dialog = InputDialogs.show(this, "发票抬头", null,
                        tvFpTitle.getText().toString(), new InputDialogs.OnInputListener() {
                            @Override
                            public void onInput(DialogInterface dialog, String msg) {
                                if (validateInput(0, msg)) {
                                    dialog.dismiss();
                                    tvFpTitle.setText(msg);
                                } else {
                                    ToastUtil.show("请输入正确的发票抬头");
                                }
                            }
                        });
                break;
            case R.id.ll_fp_type:  //发票类型个人和企业
                // indexOf returns -1 when the current label matches neither entry, and the dialog
                // then preselects index 0.
                int indexOf = invoiceTypes.indexOf(tvFpType.getText().toString().trim());
                String[] invoiceTypeLabels = invoiceTypes.toArray(new String[]{});
                dismissDialog();
                dialog = AlertDialogs.showSingleChoice(this, "选择发票类型", invoiceTypeLabels,
                        indexOf < 0 || indexOf >= invoiceTypes.size() ? 0 : indexOf, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String label = invoiceTypes.get(which);
                                // Picking the company entry (index 0) shows the taxpayer row, and
                                // picking the personal entry hides it. Submit decides from the
                                // label text, not from this visibility.
                                llFpCode.setVisibility(which == 0 ? View.VISIBLE : View.GONE);
                                tvFpType.setText(label);
                                dialog.dismiss();
                            }
                        }, null, null, null, null, true, true);
                break;
            case R.id.ll_get_person:  //收件人
                dismissDialog();
                dialog = InputDialogs.show(this, "收件人", null,
                        tvGetPerson.getText().toString(), new InputDialogs.OnInputListener() {
                            @Override
                            public void onInput(DialogInterface dialog, String msg) {
                                if (validateInput(0, msg)) {
                                    dialog.dismiss();
                                    tvGetPerson.setText(msg);
                                } else {
                                    ToastUtil.show("请输入正确的收件人");
                                }
                            }
                        });
                break;
            // Same pattern as the other rows, but the input must pass the mobile-number check
            // (type 4).
            case R.id.ll_phone_number:  //手机号码
                dismissDialog();
                dialog = InputDialogs.show(this, "手机号码", null,
                        tvPhoneNumber.getText().toString(), new InputDialogs.OnInputListener() {
                            @Override
                            public void onInput(DialogInterface dialog, String msg) {
                                if (validateInput(4, msg)) {
                                    dialog.dismiss();
                                    tvPhoneNumber.setText(msg);
                                } else {
                                    ToastUtil.show("请输入正确的手机号码");
                                }
                            }
                        });
                break;
            // Stores the trimmed email in mailAddress as well as the view, although submit reads
            // it from the view again.
            case R.id.ll_get_mail://邮箱地址
                dismissDialog();
                dialog = InputDialogs.show(this, "发票邮箱", null,
                        tvGetMail.getText().toString(), new InputDialogs.OnInputListener() {
                            @Override
                            public void onInput(DialogInterface dialog, String msg) {
                                if (validateInput(0, msg)) {
                                    dialog.dismiss();
                                    tvGetMail.setText(msg);
                                    mailAddress = tvGetMail.getText().toString().trim();//邮箱地址

                                } else {
                                    ToastUtil.show("请输入正确的发票邮箱");
                                }
                            }
                        });
                break;
            // Accepts any non-empty note and stores it in invoiceNote. A note longer than 100
            // characters triggers a toast after it has already been stored and shown.
            case R.id.ll_get_remarks:  //备注
                dismissDialog();
                dialog = InputDialogs.show(this, "备注", null,
                        tvGetRemarks.getText().toString(), new InputDialogs.OnInputListener() {
                            @Override
                            public void onInput(DialogInterface dialog, String msg) {
                                if (validateInput(0, msg)) {
                                    dialog.dismiss();
                                    tvGetRemarks.setText(msg);
                                    invoiceNote = tvGetRemarks.getText().toString().trim();//发票备注
                                    if (invoiceNote.length() > 100) {
                                        ToastUtil.show("最多输入100字");
                                    }
                                } else {
                                    ToastUtil.show("请输入备注");
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Type codes: 0 means not empty; 1 means digits only with a value of at least 100; 2 means one
     * of the invoiceTypes labels; 3 means at least 5 characters; 4 means a mobile number according
     * to ValidateUtil.isMobile. Any other code returns false.
     */
    private boolean validateInput(int type, String msg) {
        // Each case returns false on failure and otherwise breaks out to the final return true.
        switch (type) {
            case 0:
                if (TextUtils.isEmpty(msg)) {
                    return false;
                }
                break;
            case 1:
                // For example, "150" passes, while "99" and "" fail.
                if (TextUtils.isEmpty(msg) || !ValidateUtil.isNumber(msg) || Integer.parseInt(msg) < 100) {
                    return false;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(msg) || invoiceTypes.indexOf(msg) < 0) {
                    return false;
                }
                break;
            case 3:
                // For example, "12345" passes and "1234" fails. Only the length is checked, not
                // the characters.
                if (TextUtils.isEmpty(msg) || msg.length() < 5) {
                    return false;
                }
                break;
            case 4:
                if (TextUtils.isEmpty(msg) || !ValidateUtil.isMobile(msg)) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * 关闭弹窗
     */
    private void dismissDialog() {
        // The field is cleared after dismissing, so repeated calls, such as the one in onDestroy,
        // do nothing.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
