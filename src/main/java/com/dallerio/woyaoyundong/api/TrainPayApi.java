package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * API: 培训支付
 */
@UrlKey("TRAIN")
public interface TrainPayApi {
    // 微信支付
    @POST(value = "/v3/trains/order/pay/tenpay")
    Observable<BaseResult<String>> payByTenpay(@Body Map<String, String> map);

    // 支付宝支付
    @POST(value = "/v3/trains/order/pay/alipay")
    Observable<BaseResult<String>> payByAlipay(@Body Map<String, String> map);
}
