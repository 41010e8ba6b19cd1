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
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;

import rx.d_2;

/**
 * API: 租户
 */
@UrlKey("TEN")
public interface  TenantApi {

    /**
     * 根据Id获取租户信息
     */
    @f(a = "/v3/tenants/{tenantId}")
    d_2<BaseResult<TenantBean>> getTenant(@s(a = "tenantId")String tenantId);

    /**
     * Pages of member cards across all tenants. The path carries no user id, so the user comes
     * from whatever the request carries beyond these parameters. getTenantCardsByTenant narrows to
     * one tenant and returns a plain List with no paging. pageNo and pageSize are primitive ints,
     * so both are always sent. Example: pageNo 1 and pageSize 10 give
     * /v3/member/cards/user?pageNo=1&pageSize=10. In the stadium list calls below, channel is a
     * boxed Integer, so callers may pass null. searchStadiumItems instead fixes channel=6 in its
     * path, and getLotteryDefault fixes tenantId the same way.
     */
    @f(a = "/v3/member/cards/user")
    d_2<BaseResult<Pagination<TenantCardEntity>>> getTenantCards(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize);

    //指定租户的会员卡
    @f(a = "/v3/member/cards/user/{tenant_id}/tenant")
    d_2<BaseResult<List<TenantCardEntity>>> getTenantCardsByTenant(@s(a = "tenant_id") String tenant_id);

    //会员充值规则
    @f(a = "/v3/recharge/rule")
    d_2<BaseResult<Pagination<VipRuleBean>>> getRechargeRules(@t(a = "pageNo")int pageNo, @t(a = "pageSize") int pageSize,
                                                              @t(a = "channel") Integer channel);

    // 获取场馆列表（排序）
    @f(a = "/v3/stadium/api/stadiums/stadiumItems")
    d_2<BaseResult<Pagination<StadiumItemEntity>>>
        getStadiumItems(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize,
                        @t(a = "channel") Integer channel, @t(a = "longitude") String longitude,
                        @t(a = "latitude") String latitude, @t(a = "city") String city,
                        @t(a = "district") String district, @t(a = "priceSort") String priceSort,
                        @t(a = "tagLabel") String tagLabel, @t(a = "opennessSchool") int opennessSchool ,
                        @t(a = "vipOpenStadium") int vipOpenStadium);

    // 获取场馆列表（排序）
    @f(a = "/v3/stadium/api/stadiums/stadiumItems")
    d_2<BaseResult<Pagination<StadiumItemEntity>>>
        getStadiumItemsBySport(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize,
                               @t(a = "sportTypeCode") String sportTypeCode, @t(a = "channel") Integer channel,
                               @t(a = "longitude") String longitude, @t(a = "latitude") String latitude,
                               @t(a = "city") String city, @t(a = "district") String district,
                               @t(a = "priceSort") String priceSort, @t(a = "tagLabel") String tagLabel);

    // 搜索场馆列表
    @f(a = "/v3/stadium/api/stadiums/stadiumItems?channel=6")
    d_2<BaseResult<Pagination<StadiumItemEntity>>>
        searchStadiumItems(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize,
                           @t(a = "keyword")String keyword, @t(a = "city")String city,
                           @t(a = "district")String district);

    // 场馆列表（位置）
    @f(a = "/v3/stadium/api/stadiums/stadiumItems")
    d_2<BaseResult<Pagination<StadiumItemEntity>>>
        getStadiumItemsByLocation(@t(a = "sportTypeCode") String sportTypeCode,
                                  @t(a = "channel") Integer channel, @t(a = "longitude") String longitude,
                                  @t(a = "latitude") String latitude, @t(a = "city") String city,
                                  @t(a = "district") String district);

    // 查询推荐场馆列表
    @f(a = "/v3/stadium/tenants/stadiumCommend")
    d_2<BaseResult<Pagination<RecommendData>>>
            getRecommendStadiums(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize,
                                 @t(a = "source") String source);

    // 查询场馆
    @f(a = "/v3/stadium/stadiums/stadiumItems/{stadiumItemId}")
    d_2<BaseResult<StadiumItemInfo>> getStadiumItemInfo(@s(a = "stadiumItemId") String stadiumItemId);

    // 查询场馆详情
    @f(a = "/v3/stadium/api/stadiums/stadiumItems/{stadiumItemId}")
    d_2<BaseResult<StadiumItemInfo>> getStadiumItemDetail(@s(a = "stadiumItemId") String stadiumItemId);

    // 查询场馆门票
    @f(a = "/v3/stadium/tickets/stadiums/{stadiumId}/stadium_items/{stadiumItemId}/list")
    d_2<BaseResult<Pagination<StadiumTicketEntity>>>
        getStadiumTickets(@s(a = "stadiumId") String stadiumId, @s(a = "stadiumItemId") String stadiumItemId);

    // 会员卡充值
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/rechargeCard/recharge")
    d_2<BaseResult<RechargeEntity>> recharge(@a JSONObject jsonObject);

    // 城市列表
    @f(a = "/v3/stadium/tenants/stadiums/city")
    d_2<BaseResult<List<CityEntity>>> getCities();

    // 获取默认抽奖
    @f(a = "/v3/lotterys/api/default?tenantId=1yd")
    d_2<BaseResult<LotterEntity>> getLotteryDefault();

    // 生成会员订单
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/vip/member/order")
    d_2<BaseResult<VipOrderBean>> createVipOrder(@a JSONObject jsonObject);

    // 会员订单支付宝支付
    @o(a = "/v3/vip/member/order/pay/alipay")
    d_2<BaseResult<String>> payVipByAlipay(@a Map<String, String> params);

    // 会员订单微信支付
    @o(a = "/v3/vip/member/order/pay/tenpay")
    d_2<BaseResult<String>> payVipByTenpay(@a Map<String, String> params);
}
