package com.alsaria.mine.customer_service.ui.feedback;

import com.alsaria.mine.customer_service.bean.OrderListItemBean;

import java.util.List;

/**
 * 订单列表视图接口
 */
public interface OrderListView {
    
    /**
     * 显示加载中
     */
    void showLoading();
    
    /**
     * 隐藏加载中
     */
    void hideLoading();
    
    /**
     * 显示订单列表
     */
    void showOrders(List<OrderListItemBean> orders);
    
    /**
     * 追加订单列表
     */
    void appendOrders(List<OrderListItemBean> orders);
    
    /**
     * 显示错误信息
     */
    void showError(String errorMsg);
    
    /**
     * 显示加载更多错误
     */
    void showLoadMoreError(String errorMsg);
}
