/*
 * Retrofit endpoints under the DD key for shared data. They fetch sport types filtered by a
 * bookingShow flag, carousel ads for a source, and the version record for an app id and its
 * current version code, and they upload an image. Each call is an RxJava Observable that sends its
 * request on subscription.
 */
package com.dallerio.woyaoyundong.api;

import com.selbemex.library.rx.pagination.Pagination;
import com.dallerio.woyaoyundong.model.bean.RecommendAd;
import com.dallerio.woyaoyundong.model.entity.SportType;
import com.dallerio.woyaoyundong.model.entity.UploadImageEntity;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.model.bean.VersionInfo;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

@UrlKey("DD")
public interface  CommonApi {

    // 获取运动类型
    @GET(value = "/v3/sportTypes")
    Observable<BaseResult<Pagination<SportType>>> getSportTypes(@Query(value = "bookingShow") int bookingShow);

    // 获取首页推荐的广告信息
    @GET(value = "/v3/carousel/get_pic")
    Observable<BaseResult<List<RecommendAd>>> getCarouselAds(@Query(value = "source") String source);

    // 获取app版本信息
    @GET(value = "/v3/version_manage/getVersion")
    Observable<BaseResult<VersionInfo>> getAppVersion(@Query(value = "appId") String appId, @Query(value = "appVersionCode") int appVersionCode);

    // 上传图片资源
    @Multipart
    @POST(value = "/v3/dfs/qiniu/upload")
    Observable<BaseResult<UploadImageEntity>> uploadImage(
            @Part MultipartBody.Part file,
            @Part(value = "bucketName") RequestBody bucketName);
}
