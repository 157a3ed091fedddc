/*
 * Callbacks a refund screen implements to stop its progress indicator and show recommendations,
 * KangLv card data and coupon details supplied by the caller.
 */
package com.alsaria.mine.order.ui.view;

import com.alsaria.mine.base.bean.TicketTrafficRecommendVo;
import com.alsaria.mine.order.model.RefundKangLvCardBean;

import java.util.List;

/**
 * 退款View
 */
public interface RefundView {

    void hideProgress();

    void showRecommendations(List<TicketTrafficRecommendVo.TicketTrafficRecommendBean> recommends, boolean showBtn);

    void showKangLvCard(String passMoney, RefundKangLvCardBean.RefundKangLvData kangLvData, int amount);

    void showCouponMessage(String couponNo, int rebate, String erpCouponNo);
}
