/*
 * Carries the result of checking a cruise order: a response whose data holds a success flag, a
 * failure reason, booking and stay limits, cancellation and deduction terms, and notice items.
 * Only the success flag has accessors; the other fields are private.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

/**
 * 邮轮验单
 */
public class ShipOrderFillVerifiOrderModel extends BaseModel {

    private  FillVerifiOrderData data;

    public FillVerifiOrderData getData() {
        return data;
    }

    public void setData(FillVerifiOrderData data) {
        this.data = data;
    }

    /**
     * Non-static and not Serializable, so it needs an enclosing ShipOrderFillVerifiOrderModel
     * instance and cannot be written with Java serialization.
     */
    public class FillVerifiOrderData {
        /**
         * A primitive, so an unset result reads as false, the same as a failed check.
         */
        private  boolean  successFlag; // 成功或失败
        private   String     latestCancelTime; // 退改最晚取消时间
        private   String     cancelStrategy; // 退改策略
        private   String     aheadBookTime; // 提前预订时间
        private   String     maxStayDay; // 最多入住几天
        private   String     minStayDay; // 最少入住几天
        private   String     guarQuantity;
        private   String     guarType; // 保留类型
        private   String     maxQuantity; // 单次预订最大数量
        private   String     minQuantity; // 单次预订最少数量
        private   String     bookLimitType; // 预定限制类型
        private   String     deductDesc; // 补偿描述
        private   String     deductValue; // 补偿备注值
        private   String     deductType; // 补偿类型

        private   String     guarantee; // 预订保证
        private   String     reason; // 校验不通过原因
        private  ArrayList<FillVerifiOrderDataItems> items; // 预定须知内容

        public boolean isSuccessFlag() {
            return successFlag;
        }

        public void setSuccessFlag(boolean successFlag) {
            this.successFlag = successFlag;
        }
    }

    /**
     * Declares no members, so items entries carry no readable content.
     */
    public class FillVerifiOrderDataItems {

    }


}
