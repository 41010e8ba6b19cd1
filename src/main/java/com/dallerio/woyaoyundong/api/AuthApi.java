package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.model.bean.TokenResponse;
import com.dallerio.woyaoyundong.model.vo.VerificationCode;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.b.a;
import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.t;

import rx.d_2;

/**
 * API: OAuth认证/验证码
 */
@UrlKey("AUTH")
public interface  AuthApi {

    /**
     * Returns the raw ResponseBody rather than a BaseResult, so the caller decodes the image bytes
     * itself. The argument named url is sent under the query key "mark".
     */
    @f(a = "/v3/pcrimg")
    d_2<ResponseBody> getCaptchaImage(@t(a = "mark") String url);

    /**
     * All five values go out as form fields in one request, client credentials alongside the
     * user's password. The caller picks grantType.
     */
    @e
    @o(a = "/v3/oauth/token")
    d_2<BaseResult<TokenResponse>> requestOAuthToken(@c(a = "client_id") String clientId,
                                                 @c(a = "client_secret") String clientSecret,
                                                 @c(a = "grant_type") String grantType,
                                                 @c(a = "username") String username,
                                                 @c(a = "password") String password);

    /**
     * The result carries no data (Void), so only the BaseResult status tells success from failure.
     */
    @o(a = "/v3/sms/code")
    d_2<BaseResult<Void>> sendSmsCode(@a VerificationCode verificationCode);

    /**
     * The header forces a JSON content type for the JSONObject body. The result is the same
     * TokenResponse type as requestOAuthToken.
     */
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/sms/token")
    d_2<BaseResult<TokenResponse>> loginBySms(@a JSONObject jsonObject);
}
