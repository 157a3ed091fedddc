/*
 * Callbacks a screen implements to show order-tracking states: loading, an error, a plain message,
 * or the list of track entries.
 */
package com.alsaria.mine.order.track.ui.contract;

import com.alsaria.mine.order.track.bean.OrderTrackInfoBean;

import java.util.List;

/**
 * 订单追踪View
 */
public interface OrderTrackView {
    void showLoading();//显示加载中

    void showError(String error);//显示错误信息

    void showMessage(String message);//显示提示信息

    void showTrackInfo(List<OrderTrackInfoBean.OrderTrackInfo> trackInfoBeans);//显示订单追踪信息

}
