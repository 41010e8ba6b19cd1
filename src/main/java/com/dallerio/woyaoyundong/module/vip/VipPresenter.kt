/*
 * Fetches stadium items for the session's city, adding the current location when it is valid, and
 * passes the returned data list to the view. The request retries on socket timeout through the
 * view's activity. Only successful responses reach showStadiums.
 */
package com.dallerio.woyaoyundong.module.vip

import com.selbemex.library.rx.pagination.Pagination
import com.selbemex.library.rx.subscriber.ErrorHandlingSubscriber
import com.selbemex.library.rx.subscriber.RetryTransforms
import com.dallerio.woyaoyundong.api.TenantApi
import com.dallerio.woyaoyundong.base.Presenter
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity
import com.dallerio.woyaoyundong.model.session.SessionManager
import com.dallerio.woyaoyundong.v3.net.ApiClient
import com.dallerio.woyaoyundong.v3.net.ResponseTransformer

class VipPresenter(val mView:StadiumListView):Presenter {
    override fun clear() {

    }

    fun getVenueList(){
        val session = SessionManager.getInstance()
        val currentLocation = session.location
        val mApi = ApiClient.create(TenantApi::class.java)
        // Longitude and latitude are both sent only when the session location is valid; otherwise
        // both are null. The city code always comes from the session.
        val mRequestObservable = mApi.getStadiumItems(1, 3, 6, if (currentLocation.isValid()) currentLocation.lon else null,
                if (currentLocation.isValid()) currentLocation.lat else null, session.city.code, null, null, null, 0, 1)
        mRequestObservable.map(ResponseTransformer()).compose(RetryTransforms.retryOnSocketTimeout(mView.getActivity() as VipActivity)).subscribe(object:ErrorHandlingSubscriber<Pagination<StadiumItemEntity>>(){
            override fun onSuccess(t: Pagination<StadiumItemEntity>?) {
                // A missing page sends null to showStadiums rather than an empty list.
                mView.showStadiums(t?.dataList)
            }
        })
    }

}
