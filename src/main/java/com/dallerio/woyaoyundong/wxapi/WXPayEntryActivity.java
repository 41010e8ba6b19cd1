/*
 * Runs one payment and reports the outcome to the activity that started it. onCreate first lets
 * the WeChat SDK claim the intent. Otherwise it reads the charge and the payment type, then passes
 * the charge's payReturnesult to Alipay on a background thread or to WeChat as a PayReq. Every
 * path ends in finishWith, which always returns RESULT_OK, so callers must read the "pay_result"
 * extra rather than the result code.
 */
package com.dallerio.woyaoyundong.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.dallerio.woyaoyundong.BaseApplication;
import com.dallerio.woyaoyundong.MainActivity;
import com.dallerio.woyaoyundong.model.bean.ParamsPayOrder;
import com.dallerio.woyaoyundong.model.vo.enums.PayResult;
import com.dallerio.woyaoyundong.util.AlipayResult;
import com.dallerio.woyaoyundong.v3.model.PaymentType;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果页：按 "payment_type"（PaymentType 的 status）把 charge 的 payReturnesult 交给支付宝或微信，
 * 结果以 int "pay_result"（PayResult）随 RESULT_OK 返回。微信也把支付结果送到这个页面。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Key of the Parcelable ParamsPayOrder extra that the caller must supply.
     */
    public static final String EXTRA_CHARGE = "com.dallerio.woyaoyundong.activity.PaymentActivity.CHARGE";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app id is given here; registerApp is called with the charge's own appId just before
        // the request is sent.
        api = WXAPIFactory.createWXAPI(this, null);
        // True means the SDK recognised the intent as WeChat's own callback and dispatched it to
        // onResp, so no new payment is started.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        ParamsPayOrder charge = getIntent().getParcelableExtra(EXTRA_CHARGE);
        // A missing extra defaults to PAYMENT_INVALID, which matches neither branch below and so
        // ends in FAIL.
        int paymentType = getIntent().getIntExtra("payment_type", PaymentType.PAYMENT_INVALID.getStatus());
        if (charge == null) {
            finishWith(PayResult.FAIL);
        } else if (paymentType == PaymentType.ALIPAY.getStatus()) {
            payByAlipay(charge.payReturnesult);
        } else if (paymentType == PaymentType.TENPAY.getStatus()) {
            payByWx(charge.payReturnesult);
        } else {
            finishWith(PayResult.FAIL);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * PayTask must not run on the main thread; "9000" is Alipay's paid status.
     */
    private void payByAlipay(final String orderInfo) {
        new Thread(() -> {
            // PayTask.pay blocks until the user leaves Alipay, which is why it runs off the main
            // thread; its result string is parsed only for its status.
            String status = new AlipayResult(new PayTask(this).pay(orderInfo)).getResultStatus();
            // finishWith is sent back to the UI thread.
            runOnUiThread(() -> finishWith("9000".equals(status) ? PayResult.SUCCESS : PayResult.FAIL));
        }).start();
    }

    /**
     * The charge holds WeChat's pay parameters as JSON; the answer comes back in onResp.
     */
    private void payByWx(String params) {
        PayReq req = new PayReq();
        try {
            // optString gives an empty value for a missing key, so only unparseable JSON fails
            // here; missing fields reach WeChat empty.
            JSONObject json = new JSONObject(params);
            req.appId = json.optString("appId");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.nonceStr = json.optString("nonceStr");
            req.timeStamp = json.optString("timeStamp");
            req.packageValue = json.optString("package");
            req.sign = json.optString("paySign");
        } catch (JSONException e) {
            finishWith(PayResult.FAIL);
            return;
        }
        api.registerApp(req.appId);
        // A false result means the request never reached WeChat and no onResp will follow. On
        // success the activity stays open until onResp arrives.
        if (!api.sendReq(req)) {
            finishWith(PayResult.FAIL);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The WebView shell, when open, tells its page that WeChat has paid.
            MainActivity shell = ((BaseApplication) getApplication()).getMainActivity();
            if (resp.errCode == BaseResp.ErrCode.ERR_OK && shell != null) {
                shell.payedNotifiy();
            }
            finishWith(resp.errCode == BaseResp.ErrCode.ERR_OK ? PayResult.SUCCESS : PayResult.FAIL);
        }
    }

    private void finishWith(PayResult result) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result.getStatus()));
        finish();
    }
}
