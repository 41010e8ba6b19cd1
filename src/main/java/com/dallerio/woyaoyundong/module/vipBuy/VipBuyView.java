/*
 * Declares two callbacks for a VIP purchase screen: the payment result string and the list of
 * purchase rules.
 */
package com.dallerio.woyaoyundong.module.vipBuy;

import com.dallerio.woyaoyundong.base.ActivityView;
import com.dallerio.woyaoyundong.bean.VipRuleBean;

import java.util.List;

public interface VipBuyView extends ActivityView{
    void showPayResult(String payResult);
    void showVipRules(List<? extends VipRuleBean> vipRuleBeanList);

}
