/*
 * Retrofit endpoints for sign-in: a captcha image, an OAuth token from form fields, an SMS code
 * request, and an SMS login that yields the same TokenResponse as the password flow. Each returns
 * an RxJava Observable, so no request is sent until it is subscribed.
 */
package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.model.bean.TokenResponse;
import com.dallerio.woyaoyundong.model.vo.VerificationCode;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API: OAuth认证/验证码
 */
@UrlKey("AUTH")
public interface  AuthApi {

    /**
     * Returns the raw ResponseBody rather than a BaseResult, so the caller decodes the image bytes
     * itself. The argument named mobile is sent under the query key "mark".
     */
    @GET(value = "/v3/pcrimg")
    Observable<ResponseBody> getCaptchaImage(@Query(value = "mark") String mobile);

    /**
     * Sends the five values as a form-encoded body, and Retrofit leaves out any field whose value
     * is null.
     */
    @FormUrlEncoded
    @POST(value = "/v3/oauth/token")
    Observable<BaseResult<TokenResponse>> requestOAuthToken(@Field(value = "client_id") String clientId,
                                                 @Field(value = "client_secret") String clientSecret,
                                                 @Field(value = "grant_type") String grantType,
                                                 @Field(value = "username") String username,
                                                 @Field(value = "password") String password);

    /**
     * No data type is given, so only the BaseResult status carries meaning.
     */
    @POST(value = "/v3/sms/code")
    Observable<BaseResult<Void>> sendSmsCode(@Body VerificationCode verificationCode);

    /**
     * The header declares the JSONObject body as JSON, unlike sendSmsCode, which leaves the
     * content type to the converter.
     */
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/sms/token")
    Observable<BaseResult<TokenResponse>> loginBySms(@Body JSONObject jsonObject);
}
