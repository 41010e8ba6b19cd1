/*
 * Drives the VIP purchase screen: it loads recharge rules for the view, creates a VIP order for a
 * chosen rule, then requests payment parameters for that order. goCreateOrder and
 * createVipOrderSuccess are chained, so the pay type chosen before the order exists is carried
 * through the order call into the payment request. Every request passes through
 * ResponseTransformer and a socket-timeout retry, and results reach the screen only through
 * VipBuyView methods.
 */
package com.dallerio.woyaoyundong.module.vipBuy

import com.selbemex.library.rx.pagination.Pagination
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber
import com.selbemex.library.rx.subscriber.RetryTransforms
import com.dallerio.woyaoyundong.R
import com.dallerio.woyaoyundong.api.TenantApi
import com.dallerio.woyaoyundong.base.Presenter
import com.dallerio.woyaoyundong.bean.VipRuleBean
import com.dallerio.woyaoyundong.model.bean.VipOrderBean
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult
import com.dallerio.woyaoyundong.v3.net.ApiClient
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer
import org.json.JSONObject
import rx.Observable

class VipBuyPresenter(val mView: VipBuyView) : Presenter {


    /**
     * No subscriptions are stored, so there is nothing here to cancel.
     */
    override fun clear() {

    }


    // payType 4 pays through Alipay, 5 through WeChat Pay
    fun createVipOrderSuccess(payType: Int, bean: VipOrderBean) {
        // LinkedHashMap keeps the parameters in insertion order.
        val params = LinkedHashMap<String, String>()
        var observable: Observable<BaseResult<String>>? = null
        // Any other payType leaves observable null, so no request is sent and no loading indicator
        // appears.
        when (payType) {
            4 -> {
                params["outTradeNo"] = bean.orderNo
                params["subject"] = mView.componentContext.resources.getString(R.string.app_name)
                params["body"] = mView.componentContext.resources.getString(R.string.app_name)
                // The notify URL joins the "TEN" base URL with a webhook path specific to the pay
                // channel.
                params["notifyUrl"] = ApiClient.getBaseUrl("TEN") + "/v3/vip/member/order/pay/callback/alipay/webhook"
                observable = ApiClient.create(TenantApi::class.java).payVipByAlipay(params)

                params["method"] = "alipay.trade.app.pay"
            }

            5 -> {
                params["outTradeNo"] = bean.orderNo
                params["body"] = mView.componentContext.resources.getString(R.string.app_name)
                params["spbillIp"] = "127.0.0.1"
                params["tradeType"] = "APP"
                params["notifyUrl"] = ApiClient.getBaseUrl("TEN") + "/v3/vip/member/order/pay/callback/wx/webhook"
                observable = ApiClient.create(TenantApi::class.java).payVipByTenpay(params)
            }
        }

        if (observable != null) {
            // Loading is hidden here only on failure; on success the result string goes to
            // showPayResult and no hideLoading call is made here.
            mView.showLoading()
            // The cast requires the view's componentContext to be a VipBuyActivity; any other
            // context throws ClassCastException before the request is subscribed.
            observable.map(ResponseTransformer<String>()).compose(RetryTransforms.retryOnSocketTimeout(mView.componentContext as VipBuyActivity))
                    .subscribe(object : ErrorHandlingSubscriber<String>() {
                        override fun onSuccess(s: String) {
                            mView.showPayResult(s)
                        }

                        override fun onFailure(throwable: Throwable) {
                            mView.hideLoading()
                        }
                    })
        }

    }

    fun getVipRuleList() {
        ApiClient.create(TenantApi::class.java).getRechargeRules(1, 30, 6)
                .map(ResponseTransformer<Pagination<VipRuleBean>>())
                .compose(RetryTransforms.retryOnSocketTimeout(mView.componentContext as VipBuyActivity))
                .subscribe(object : ErrorHandlingSubscriber<Pagination<VipRuleBean>?>() {
                    override fun onSuccess(pagination: Pagination<VipRuleBean>?) {
                        // A null pagination passes null to showVipRules.
                        mView.showVipRules(pagination?.dataList)
                    }

                })
    }

    /**
     * For example, goCreateOrder(5, "r1", 100) sends
     * {"rechargeRuleId":"r1","source":3,"rechargeAmount":100}, and the returned order is then
     * passed with pay type 5 to createVipOrderSuccess.
     */
    fun goCreateOrder(payType: Int, rechargeRuleId: String, rechargeAmount: Int) {
        val params = JSONObject()
        params.put("rechargeRuleId", rechargeRuleId)
        params.put("source", 3)
        params.put("rechargeAmount", rechargeAmount)

        ApiClient.create(TenantApi::class.java).createVipOrder(params)
                .map(ResponseTransformer<VipOrderBean>())
                .compose(RetryTransforms.retryOnSocketTimeout(mView.componentContext as VipBuyActivity))
                .subscribe(object : ErrorHandlingSubscriber<VipOrderBean>() {
                    override fun onSuccess(vipOrderBean: VipOrderBean) {
                        createVipOrderSuccess(payType, vipOrderBean)
                    }
                })
    }
}
