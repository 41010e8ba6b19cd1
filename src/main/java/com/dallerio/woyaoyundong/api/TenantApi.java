/*
 * Retrofit endpoints under the TEN key for tenants, member cards, recharge, stadium listings and
 * details, tickets, cities, a default lottery and VIP orders. Four listing methods share one
 * stadiumItems path and differ only in their query sets. searchStadiumItems fixes channel=6 in its
 * URL, and getStadiumItemsByLocation sends no paging. getStadiumItems always sends opennessSchool
 * and vipOpenStadium because they are int, while the Integer channel and the String filters are
 * dropped when null. getStadiumItemInfo and getStadiumItemInfoLoggedIn fetch the same id from
 * paths that differ by an /api segment.
 */
package com.dallerio.woyaoyundong.api;

import com.selbemex.library.rx.pagination.Pagination;
import com.dallerio.woyaoyundong.bean.TenantBean;
import com.dallerio.woyaoyundong.bean.VipRuleBean;
import com.dallerio.woyaoyundong.model.bean.RecommendData;
import com.dallerio.woyaoyundong.model.bean.StadiumItemInfo;
import com.dallerio.woyaoyundong.model.bean.VipOrderBean;
import com.dallerio.woyaoyundong.model.entity.CityEntity;
import com.dallerio.woyaoyundong.model.entity.LotterEntity;
import com.dallerio.woyaoyundong.model.entity.RechargeEntity;
import com.dallerio.woyaoyundong.model.entity.StadiumItemEntity;
import com.dallerio.woyaoyundong.model.entity.StadiumTicketEntity;
import com.dallerio.woyaoyundong.model.entity.TenantCardEntity;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API: 租户
 */
@UrlKey("TEN")
public interface  TenantApi {

    /**
     * 根据Id获取租户信息
     */
    @GET(value = "/v3/tenants/{tenantId}")
    Observable<BaseResult<TenantBean>> getTenant(@Path(value = "tenantId")String tenantId);

    /**
     * Pages through member cards with no tenant filter, while getTenantCardsByTenant returns one
     * tenant's cards as a plain List, so that result carries no page data. Neither call takes a
     * user id as an argument. getRechargeRules is paged the same way, and its Integer channel is
     * left out of the query when null.
     */
    @GET(value = "/v3/member/cards/user")
    Observable<BaseResult<Pagination<TenantCardEntity>>> getTenantCards(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize") int pageSize);

    //指定租户的会员卡
    @GET(value = "/v3/member/cards/user/{tenant_id}/tenant")
    Observable<BaseResult<List<TenantCardEntity>>> getTenantCardsByTenant(@Path(value = "tenant_id") String tenant_id);

    //会员充值规则
    @GET(value = "/v3/recharge/rule")
    Observable<BaseResult<Pagination<VipRuleBean>>> getRechargeRules(@Query(value = "pageNo")int pageNo, @Query(value = "pageSize") int pageSize,
                                                              @Query(value = "channel") Integer channel);

    // 获取场馆列表（排序）
    @GET(value = "/v3/stadium/api/stadiums/stadiumItems")
    Observable<BaseResult<Pagination<StadiumItemEntity>>>
        getStadiumItems(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize") int pageSize,
                        @Query(value = "channel") Integer channel, @Query(value = "longitude") String longitude,
                        @Query(value = "latitude") String latitude, @Query(value = "city") String city,
                        @Query(value = "district") String district, @Query(value = "priceSort") String priceSort,
                        @Query(value = "tagLabel") String tagLabel, @Query(value = "opennessSchool") int opennessSchool ,
                        @Query(value = "vipOpenStadium") int vipOpenStadium);

    // 获取场馆列表（排序）
    @GET(value = "/v3/stadium/api/stadiums/stadiumItems")
    Observable<BaseResult<Pagination<StadiumItemEntity>>>
        getStadiumItemsBySport(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize") int pageSize,
                               @Query(value = "sportTypeCode") String sportTypeCode, @Query(value = "channel") Integer channel,
                               @Query(value = "longitude") String longitude, @Query(value = "latitude") String latitude,
                               @Query(value = "city") String city, @Query(value = "district") String district,
                               @Query(value = "priceSort") String priceSort, @Query(value = "tagLabel") String tagLabel);

    // 搜索场馆列表
    @GET(value = "/v3/stadium/api/stadiums/stadiumItems?channel=6")
    Observable<BaseResult<Pagination<StadiumItemEntity>>>
        searchStadiumItems(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize") int pageSize,
                           @Query(value = "keyword")String keyword, @Query(value = "city")String city,
                           @Query(value = "district")String district);

    // 场馆列表（位置）
    @GET(value = "/v3/stadium/api/stadiums/stadiumItems")
    Observable<BaseResult<Pagination<StadiumItemEntity>>>
        getStadiumItemsByLocation(@Query(value = "sportTypeCode") String sportTypeCode,
                                  @Query(value = "channel") Integer channel, @Query(value = "longitude") String longitude,
                                  @Query(value = "latitude") String latitude, @Query(value = "city") String city,
                                  @Query(value = "district") String district);

    // 查询推荐场馆列表
    @GET(value = "/v3/stadium/tenants/stadiumCommend")
    Observable<BaseResult<Pagination<RecommendData>>>
            getRecommendStadiums(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize") int pageSize,
                                 @Query(value = "source") String source);

    // 查询场馆
    @GET(value = "/v3/stadium/stadiums/stadiumItems/{stadiumItemId}")
    Observable<BaseResult<StadiumItemInfo>> getStadiumItemInfo(@Path(value = "stadiumItemId") String stadiumItemId);

    // 查询场馆详情
    @GET(value = "/v3/stadium/api/stadiums/stadiumItems/{stadiumItemId}")
    Observable<BaseResult<StadiumItemInfo>> getStadiumItemInfoLoggedIn(@Path(value = "stadiumItemId") String stadiumItemId);

    // 查询场馆门票
    @GET(value = "/v3/stadium/tickets/stadiums/{stadiumId}/stadium_items/{stadiumItemId}/list")
    Observable<BaseResult<Pagination<StadiumTicketEntity>>>
        getStadiumTickets(@Path(value = "stadiumId") String stadiumId, @Path(value = "stadiumItemId") String stadiumItemId);

    // 会员卡充值
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/rechargeCard/recharge")
    Observable<BaseResult<RechargeEntity>> recharge(@Body JSONObject jsonObject);

    // 城市列表
    @GET(value = "/v3/stadium/tenants/stadiums/city")
    Observable<BaseResult<List<CityEntity>>> getCities();

    // 获取默认抽奖
    @GET(value = "/v3/lotterys/api/default?tenantId=1yd")
    Observable<BaseResult<LotterEntity>> getLotteryDefault();

    // 生成会员订单
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/vip/member/order")
    Observable<BaseResult<VipOrderBean>> createVipOrder(@Body JSONObject jsonObject);

    // 会员订单支付宝支付
    @POST(value = "/v3/vip/member/order/pay/alipay")
    Observable<BaseResult<String>> payVipByAlipay(@Body Map<String, String> params);

    // 会员订单微信支付
    @POST(value = "/v3/vip/member/order/pay/tenpay")
    Observable<BaseResult<String>> payVipByTenpay(@Body Map<String, String> params);
}
