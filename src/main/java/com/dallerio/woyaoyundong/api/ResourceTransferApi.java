package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.model.bean.StadiumResource;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API: 资源转让
 */
@UrlKey("TRANSFER")
public interface  ResourceTransferApi {

    // 转让资源列表
    @GET(value = "/v3/resource_transfer/new/{stadiumItemId}")
    Observable<BaseResult<List<StadiumResource>>> getTransferResources(@Path(value = "stadiumItemId") String stadiumItemId, @Query(value = "date") String date);
}
