package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.o;

import rx.d_2;

/**
 * API: 培训支付
 */
@UrlKey("TRAIN")
public interface TrainPayApi {
    // 微信支付
    @o(a = "/v3/trains/order/pay/tenpay")
    d_2<BaseResult<String>> payByTenpay(@a Map<String, String> map);

    // 支付宝支付
    @o(a = "/v3/trains/order/pay/alipay")
    d_2<BaseResult<String>> payByAlipay(@a Map<String, String> map);
}
