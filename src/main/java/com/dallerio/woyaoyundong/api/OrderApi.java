/*
 * Retrofit endpoints under the ORDER key for booking orders, member payment, cancellation,
 * invoices and sport tracks. createStadiumOrder and createTicketOrder post different body types to
 * the same /v3/orders path, and both yield an OrderInfo. getOrder, getOrderPrice, payOrder and
 * cancelUserOrder address an order by an id in the path. getOrderPrice and payOrder both take the
 * payment type as a path number and can pass a member category id. checkCancelOrder takes the same
 * ids and Map body as cancelUserOrder under a /cancel/check path. Lists are paged by pageNo and
 * pageSize into a Pagination.
 */
package com.dallerio.woyaoyundong.api;

import com.selbemex.library.rx.pagination.Pagination;
import com.dallerio.woyaoyundong.bean.VipCancelResultBean;
import com.dallerio.woyaoyundong.model.bean.FPInfo;
import com.dallerio.woyaoyundong.model.bean.FpRecordEntity;
import com.dallerio.woyaoyundong.model.bean.OrderInfo;
import com.dallerio.woyaoyundong.model.bean.SportTrack;
import com.dallerio.woyaoyundong.model.entity.CreateFpOrderEntity;
import com.dallerio.woyaoyundong.model.entity.FpNumEntity;
import com.dallerio.woyaoyundong.model.vo.CreateStadiumResourceOrder;
import com.dallerio.woyaoyundong.model.vo.CreateTicketOrder;
import com.dallerio.woyaoyundong.v3.model.bean.BaseResult;
import com.dallerio.woyaoyundong.v3.net.UrlConfig.UrlKey;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * API: 订单
 */
@UrlKey("ORDER")
public interface  OrderApi {

    // 创建场地订单
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/orders")
    Observable<BaseResult<OrderInfo>> createStadiumOrder(@Body CreateStadiumResourceOrder order);

    // 创建门票订单
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/orders")
    Observable<BaseResult<OrderInfo>> createTicketOrder(@Body CreateTicketOrder order);

    // 获取订单
    @GET(value = "/v3/orders/{orderId}")
    Observable<BaseResult<OrderInfo>> getOrder(@Path(value = "orderId") String orderId);

    @GET(value = "/v3/orders/{orderNo}/pay/{PaymentType}/callback?tradeType=3")
    Observable<BaseResult<OrderInfo>> getPayCallback(@Path(value = "orderNo") String orderNo, @Path(value = "PaymentType") int paymentType);

    //会员价格
    @GET(value = "/v3/orders/{orderId}/get/price/{PaymentType}/paytype")
    Observable<BaseResult<OrderInfo>> getOrderPrice(@Path(value = "orderId") String orderId, @Path(value = "PaymentType") int paymentType
            , @Query(value = "memberCategoryId") String memberCategoryId);

    // 会员支付
    @PUT(value = "/v3/orders/{orderId}/pay/{PaymentType}/?tradeType=3")
    Observable<BaseResult<OrderInfo>> payOrder(@Path(value = "orderId") String orderId, @Path(value = "PaymentType") int paymentType,
                                        @Query(value = "source") String source, @Query(value = "tenantId") String tenantId,
                                        @Query(value = "cardNo") String cardNo,         @Query(value = "memberCategoryId") String memberCategoryId,
                                        @Query(value = "memberCardId") String memberCardId);

    // 取消用户订单
    @PUT(value = "/v3/orders/{orderId}/cancel/{userId}/user")
    Observable<BaseResult<OrderInfo>> cancelUserOrder(@Path(value = "orderId") String orderId, @Path(value = "userId") String userId,
                                               @Body Map<String,List<String>> resource);

    // 查询个人订单
    @GET(value = "/v3/orders/user")
    Observable<BaseResult<Pagination<OrderInfo>>> getUserOrders(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize") int pageSize,
                                                         @Query(value = "orderStatus") String orderStatus);

    // 获取发票信息
    @GET(value = "/v3/orders/invoice/info")
    Observable<BaseResult<FPInfo>> getInvoiceInfo();

    // 用户提交发票订单
    @Headers(value = "Content-Type:application/json")
    @POST(value = "/v3/invoices/order/submit")
    Observable<BaseResult<CreateFpOrderEntity>> submitInvoiceOrder(@Body Map<String,Object> map);

    // 获取发票记录
    @GET(value = "/v3/invoices/user/record")
    Observable<BaseResult<Pagination<FpRecordEntity>>> getInvoiceRecords(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize")int pageSize);

    // 获取发票数量信息
    @GET(value = "/v3/invoices/user/info")
    Observable<BaseResult<FpNumEntity>> getInvoiceUserInfo(@Query(value = "orderId") String orderId);

    // 用户运动轨迹
    @GET(value = "/v3/fitnesss/clocks")
    Observable<BaseResult<Pagination<SportTrack>>> getSportTracks(@Query(value = "pageNo") int pageNo, @Query(value = "pageSize") int pageSize);

    //查询该预订是否可以取消
    @PUT(value = "/v3/orders/{id}/cancel/check/{userId}/user")
    Observable<BaseResult<VipCancelResultBean>> checkCancelOrder(@Path(value = "id")String id,@Path(value = "userId") String userId,
                                                          @Body Map<String,List<String>> resource);
}
