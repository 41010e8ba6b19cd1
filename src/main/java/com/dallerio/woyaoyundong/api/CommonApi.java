package com.dallerio.woyaoyundong.api;

import com.selbemex.library.rx.pagination.Pagination;
import com.dallerio.woyaoyundong.model.bean.RecommendAd;
import com.dallerio.woyaoyundong.model.entity.SportType;
import com.dallerio.woyaoyundong.model.entity.UploadImageEntity;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.model.bean.VersionInfo;
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.b.f;
import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.t;

import rx.d_2;

/**
 * Common endpoints for sport types, carousel ads, app version and image upload. getAppVersion
 * sends the installed version code as an int. uploadImage sends the file part and the bucketName
 * part in one request.
 */
@UrlKey("DD")
public interface  CommonApi {

    // 获取运动类型
    @f(a = "/v3/sportTypes")
    d_2<BaseResult<Pagination<SportType>>> getSportTypes(@t(a = "bookingShow") int bookingShow);

    // 获取首页推荐的广告信息
    @f(a = "/v3/carousel/get_pic")
    d_2<BaseResult<List<RecommendAd>>> getCarouselAds(@t(a = "source") String source);

    // 获取app版本信息
    @f(a = "/v3/version_manage/getVersion")
    d_2<BaseResult<VersionInfo>> getAppVersion(@t(a = "appId") String appId, @t(a = "appVersionCode") int appVersionCode);

    // 上传图片资源
    @l
    @o(a = "/v3/dfs/qiniu/upload")
    d_2<BaseResult<UploadImageEntity>> uploadImage(
            @q MultipartBody.Part file,
            @q(a = "bucketName") RequestBody bucketName);
}
