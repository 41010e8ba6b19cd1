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
import com.dallerio.woyaoyundong.v3.net.UrlKey;

import java.util.List;
import java.util.Map;

import retrofit2.b.a;
import retrofit2.b.f;
import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.p;
import retrofit2.b.s;
import retrofit2.b.t;

import rx.d_2;

/**
 * API: 订单
 */
@UrlKey("ORDER")
public interface  OrderApi {

    // 创建场地订单
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/orders")
    d_2<BaseResult<OrderInfo>> createStadiumOrder(@a CreateStadiumResourceOrder order);

    // 创建门票订单
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/orders")
    d_2<BaseResult<OrderInfo>> createTicketOrder(@a CreateTicketOrder order);

    // 获取订单
    @f(a = "/v3/orders/{orderId}")
    d_2<BaseResult<OrderInfo>> getOrder(@s(a = "orderId") String orderId);

    /**
     * Fetches the order after payment. tradeType=3 is fixed inside the path template, the same
     * literal payOrder carries, so no caller can vary it. The placeholder names orderNo and
     * PaymentType must match the path template exactly, including case. Here the placeholder is
     * named orderNo, where getOrder uses orderId. Example: orderNo "A1" with PaymentType 2 gives
     * /v3/orders/A1/pay/2/callback?tradeType=3.
     */
    @f(a = "/v3/orders/{orderNo}/pay/{PaymentType}/callback?tradeType=3")
    d_2<BaseResult<OrderInfo>> getPayCallback(@s(a = "orderNo") String orderNo, @s(a = "PaymentType") int PaymentType);

    //会员价格
    @f(a = "/v3/orders/{orderId}/get/price/{PaymentType}/paytype")
    d_2<BaseResult<OrderInfo>> getOrderPrice(@s(a = "orderId") String orderId, @s(a = "PaymentType") int paymentType
            , @t(a = "memberCategoryId") String memberCategoryId);

    // 会员支付
    @p(a = "/v3/orders/{orderId}/pay/{PaymentType}/?tradeType=3")
    d_2<BaseResult<OrderInfo>> payOrder(@s(a = "orderId") String orderId, @s(a = "PaymentType") int paymentType,
                                        @t(a = "source") String source, @t(a = "tenantId") String tenantId,
                                        @t(a = "cardNo") String cardNo,         @t(a = "memberCategoryId") String memberCategoryId,
                                        @t(a = "memberCardId") String memberCardId);

    // 取消用户订单
    @p(a = "/v3/orders/{orderId}/cancel/{userId}/user")
    d_2<BaseResult<OrderInfo>> cancelUserOrder(@s(a = "orderId") String orderId, @s(a = "userId") String userId,
                                               @a Map<String,List<String>> resource);

    // 查询个人订单
    @f(a = "/v3/orders/user")
    d_2<BaseResult<Pagination<OrderInfo>>> getUserOrders(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize,
                                                         @t(a = "orderStatus") String orderStatus);

    // 获取发票信息
    @f(a = "/v3/orders/invoice/info")
    d_2<BaseResult<FPInfo>> getInvoiceInfo();

    // 用户提交发票订单
    @k(a = "Content-Type:application/json")
    @o(a = "/v3/invoices/order/submit")
    d_2<BaseResult<CreateFpOrderEntity>> submitInvoiceOrder(@a Map<String,Object> map);

    // 获取发票记录
    @f(a = "/v3/invoices/user/record")
    d_2<BaseResult<Pagination<FpRecordEntity>>> getInvoiceRecords(@t(a = "pageNo") int pageNo, @t(a = "pageSize")int pageSize);

    // 获取发票数量信息
    @f(a = "/v3/invoices/user/info")
    d_2<BaseResult<FpNumEntity>> getInvoiceUserInfo(@t(a = "orderId") String orderId);

    // 用户运动轨迹
    @f(a = "/v3/fitnesss/clocks")
    d_2<BaseResult<Pagination<SportTrack>>> getSportTracks(@t(a = "pageNo") int pageNo, @t(a = "pageSize") int pageSize);

    //查询该预订是否可以取消
    @p(a = "/v3/orders/{id}/cancel/check/{userId}/user")
    d_2<BaseResult<VipCancelResultBean>> checkCancelOrder(@s(a = "id")String id,@s(a = "userId") String userId,
                                                          @a Map<String,List<String>> resource);
}
