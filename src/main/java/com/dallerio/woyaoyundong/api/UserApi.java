package com.dallerio.woyaoyundong.api;

import com.dallerio.woyaoyundong.model.bean.User;
import com.dallerio.woyaoyundong.model.entity.DelNewaEntity;
import com.dallerio.woyaoyundong.model.entity.MessageReadEntity;
import com.dallerio.woyaoyundong.model.entity.NewsListEntity;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import org.json.JSONObject;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.p;
import retrofit2.b.s;

import rx.d_2;

/**
 * API: 用户
 */
@UrlKey("UAC")
public interface UserApi {

    /**
     * The header forces a JSON content type. Only the BaseResult status is returned.
     */
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/uac/tenant/createuser")
    d_2<BaseResult<Void>> createUser(@a JSONObject jsonObject);

    /**
     * The BaseResult has no type argument, so its data is untyped. The mobile number fills a path
     * segment.
     */
    @f(a = "/v3/uac/tenant/checkMobile/{mobile}")
    d_2<BaseResult> checkMobileRegistered(@s(a = "mobile") String mobile);

    /**
     * Sends the whole User and receives a User back.
     */
    @p(a = "/v3/uac/tenant/modifyuser")
    d_2<BaseResult<User>> modifyUser(@a User user);

    @f(a = "/v3/uac/tenant/appuser")
    d_2<BaseResult<User>> getAppUser();

    @f(a = "/v3/message/center/check/message")
    d_2<BaseResult<Boolean>> hasUnreadMessages();

    @f(a = "/v3/message/center/list")
    d_2<BaseResult<NewsListEntity>> getMessageList();

    @f(a = "/v3/message/center/info/{id}")
    d_2<BaseResult<MessageReadEntity>> getMessageDetail(@s(a = "id") String id);

    /**
     * The header forces a JSON content type. The ids to delete travel inside the JSONObject body.
     */
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/message/center/delete")
    d_2<BaseResult<DelNewaEntity>> deleteMessages(@a JSONObject json);
}
