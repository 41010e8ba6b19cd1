/*
 * Retrofit endpoints under the UAC key for the account and the message center. They create a user
 * from a JSON body, check whether a mobile number is registered, read and change the user record,
 * and list, read and delete messages.
 */
package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.entity.DelNewaEntity;
import com.dallerio.woyaoyundong.model.entity.MessageReadEntity;
import com.dallerio.woyaoyundong.model.entity.NewsListEntity;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * API: 用户
 */
@UrlKey("UAC")
public interface UserApi {

    /**
     * Only the status comes back, with the data typed as Void.
     */
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/uac/tenant/createuser")
    Observable<BaseResult<Void>> createUser(@Body JSONObject jsonObject);

    /**
     * BaseResult is raw here, so any data it holds is untyped. The mobile number goes into the
     * path, where Retrofit encodes it.
     */
    @GET(value = "/v3/uac/tenant/checkMobile/{mobile}")
    Observable<BaseResult> checkMobileRegistered(@Path(value = "mobile") String mobile);

    /**
     * The whole User is sent as the PUT body, and the User the server returns comes back.
     */
    @PUT(value = "/v3/uac/tenant/modifyuser")
    Observable<BaseResult<User>> modifyUser(@Body User user);

    @GET(value = "/v3/uac/tenant/appuser")
    Observable<BaseResult<User>> getAppUser();

    /**
     * Returns only a Boolean flag, while getMessageList and getMessageDetail fetch the content.
     */
    @GET(value = "/v3/message/center/check/message")
    Observable<BaseResult<Boolean>> hasUnreadMessages();

    @GET(value = "/v3/message/center/list")
    Observable<BaseResult<NewsListEntity>> getMessageList();

    @GET(value = "/v3/message/center/info/{id}")
    Observable<BaseResult<MessageReadEntity>> getMessageDetail(@Path(value = "id") String id);

    /**
     * The header declares the JSONObject body as JSON.
     */
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/message/center/delete")
    Observable<BaseResult<DelNewaEntity>> deleteMessages(@Body JSONObject json);

    /**
     * Sets a new password for the mobile number that the SMS code was sent to. The body holds
     * mobile, code and password.
     */
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/uac/tenant/resetpassword")
    Observable<BaseResult<Void>> resetPassword(@Body JSONObject jsonObject);

    /**
     * The signed-in user's feedback; the body holds its content.
     */
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/uac/tenant/feedback")
    Observable<BaseResult<Void>> sendFeedback(@Body JSONObject jsonObject);
}
