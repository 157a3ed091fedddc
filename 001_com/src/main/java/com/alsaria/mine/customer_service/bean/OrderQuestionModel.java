/*
 * Response model for order complaint options: data holds a page of orders, each paired with the
 * complaint questions the user can choose, plus a hasNext paging flag.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.mine.order.model.BasicOrderVo;

import java.util.List;

public class OrderQuestionModel extends BaseModel {
    public OrderQuestionResponse data;

    public static class OrderQuestionResponse {
        public List<OrderQueryPackage> orders;

        /**
         * 返回是否还有下一页,解析数据时的参考
         */
        public boolean hasNext;
    }

    /**
     * One order together with its own list of selectable complaint items.
     */
    public static class OrderQueryPackage {
        public BasicOrderVo order;
        public List<OrderQuestionResult> questions;
    }

    public static class OrderQuestionResult {
        /**
         * 投诉项ID
         */
        public String libId;

        /**
         * 投诉项描述
         */
        public String question;
    }
}
