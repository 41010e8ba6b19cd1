/*
 * Sends a VIP order-cancellation check for chosen order details and hands the server's result back
 * to the view. Each call builds its own API client and subscription. It retries on socket timeout
 * through the view's activity and passes only successful results to showCancelResult.
 */
package com.dallerio.woyaoyundong.module.stadiumOrderInfo

import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber
import com.selbemex.library.rx.subscriber.RetryTransforms
import com.dallerio.woyaoyundong.api.OrderApi
import com.dallerio.woyaoyundong.base.Presenter
import com.dallerio.woyaoyundong.bean.VipCancelResultBean
import com.dallerio.woyaoyundong.model.session.SessionManager
import com.dallerio.woyaoyundong.v3.net.ApiClient
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer

class StadiumOrderInfoPresenter(val mView: StadiumOrderInfoView):Presenter {
    override fun clear() {

    }

    fun vipCncelOrder(orderDetailIds:List<String>, orderId:String){
        // The detail IDs go in the request body under the single key "orderDetailsId". The order
        // ID and the session user's ID are passed as separate arguments to checkCancelOrder.
        val map = HashMap<String,List<String>>()
        map.put("orderDetailsId",orderDetailIds)
        val mApi = ApiClient.create(OrderApi::class.java)
        val userId = SessionManager.getInstance().userInfo.user.id
        val mRequestObservable= mApi.checkCancelOrder(orderId,userId,map).map(ResponseTransformer())
        mRequestObservable.compose(RetryTransforms.retryOnSocketTimeout(mView.getActivity() as StadiumOrderInfoActivity))
                .subscribe(object:ErrorHandlingSubscriber<VipCancelResultBean>(){
                    override fun onSuccess(bean: VipCancelResultBean) {
                        mView.showCancelResult(bean)
                    }

                })
    }
}
