package com.alsaria.mine.order.ui.view;

import com.alsaria.android.pay.pbc.bean.OrderPayBonusInfo;
import com.alsaria.mine.order.model.OrderDelayTraversModel;
import com.alsaria.mine.order.model.RoutePositionModel;

import java.util.List;

/**
 * What the order detail page shows for OrderDetailPresenter: the delay-insurance notice and its
 * countdown, the travellers' addition forms, the pay bonus and the nearby map.
 */
public interface NpsView {
    void showCountdownText(String countdownText);

    void loadOrderProducts();

    void showRefreshText();

    void hideRefreshText();

    void showNearbyMap(RoutePositionModel.RoutePositionVo data);

    void hideTopNotice();

    void showCancelNotice();

    void showErrorToast(String error);

    void showCancelInsuranceSuccess();

    void scrollToBottom();

    void applyAdditionConfig(List<OrderDelayTraversModel.OrdTraverAdditionConfVO> configs);

    void showSuccessToast(String message);

    void refreshOrderDetail();

    void bindBonusInfo(OrderPayBonusInfo info);
}
