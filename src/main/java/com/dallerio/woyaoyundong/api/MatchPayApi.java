package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.o;

import rx.d_2;

/**
 * API: 比赛支付
 */
@UrlKey("MATCH")
public interface MatchPayApi {

    /**
     * Match sign-up payment. The params map is the whole body, and the result payload is a String.
     */
    @o(a = "/v3/match/signs/record/pay/tenpay")
    d_2<BaseResult<String>> payByTenpay(@a Map<String, String> params);

    /**
     * Same body and result shape as payByTenpay, on the alipay path.
     */
    @o(a = "/v3/match/signs/record/pay/alipay")
    d_2<BaseResult<String>> payByAlipay(@a Map<String, String> params);
}
