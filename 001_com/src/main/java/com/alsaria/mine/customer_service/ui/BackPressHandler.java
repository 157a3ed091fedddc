package com.alsaria.mine.customer_service.ui;

/**
 * 返回键处理接口
 */
public interface BackPressHandler {
    
    /**
     * 处理返回键事件
     * 
     * @return true 表示已处理，不需要继续分发；false 表示未处理，需要继续传递
     */
    boolean handleBack();
}
