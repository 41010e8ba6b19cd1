/*
 * Declares the single callback through which an order-detail view receives the result of a VIP
 * order cancellation.
 */
package com.dallerio.woyaoyundong.module.stadiumOrderInfo;

import com.dallerio.woyaoyundong.base.ActivityView;
import com.dallerio.woyaoyundong.bean.VipCancelResultBean;

public interface StadiumOrderInfoView extends ActivityView {

    /**
     * 显示取消订单结果
     *
     * @param cancelOrderResult vip取消订单的结果
     */
    void showCancelResult(VipCancelResultBean cancelOrderResult);

}
