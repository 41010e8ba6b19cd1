package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.model.bean.StadiumResource;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.s;
import retrofit2.b.t;

import rx.d_2;

/**
 * API: 资源转让
 */
@UrlKey("TRANSFER")
public interface  ResourceTransferApi {

    // 转让资源列表
    @f(a = "/v3/resource_transfer/new/{stadiumItemId}")
    d_2<BaseResult<List<StadiumResource>>> getTransferResources(@s(a = "stadiumItemId") String stadiumItemId, @t(a = "date") String date);
}
