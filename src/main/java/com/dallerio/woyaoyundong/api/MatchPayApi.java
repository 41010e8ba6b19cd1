/*
 * Posts a map of string parameters to the match-sign payment endpoints for tenpay and for Alipay,
 * each returning a String inside BaseResult.
 */
package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * API: 比赛支付
 */
@UrlKey("MATCH")
public interface MatchPayApi {

    @POST(value = "/v3/match/signs/record/pay/tenpay")
    Observable<BaseResult<String>> payByTenpay(@Body Map<String, String> params);

    @POST(value = "/v3/match/signs/record/pay/alipay")
    Observable<BaseResult<String>> payByAlipay(@Body Map<String, String> params);
}
