/*
 * Describes one priced line of an order, tagged with an ORDER_AMOUNT_TYPE code. The enum lists the
 * known kinds of price and maps a code to its label.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class ClientOrdOrderAmountItemVo implements Serializable{

    private static final long serialVersionUID = -8988421024264696631L;

    private String orderAmountItemId;

    /**
     * ORDER_AMOUNT_TYPE
     */
    private String orderAmountType;

    private String orderId;

    private String itemName;

    private String itemAmount;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmountType() {
        return orderAmountType;
    }

    public void setOrderAmountType(String orderAmountType) {
        this.orderAmountType = orderAmountType;
    }

    public String getItemAmountYuan() {
        return itemAmountYuan;
    }

    public void setItemAmountYuan(String itemAmountYuan) {
        this.itemAmountYuan = itemAmountYuan;
    }

    /**
     * This field is declared after its accessors, which has no effect on behavior. It holds the
     * amount as text, alongside the separate itemAmount string.
     */
    private String itemAmountYuan;

    public enum ORDER_AMOUNT_TYPE{
        ORIGINAL_PRICE("ORIGINAL_PRICE")
        ,ORIGINAL_SETTLEPRICE("ORIGINAL_SETTLEPRICE")
        ,ACTUAL_SETTLEPRICE("ACTUAL_SETTLEPRICE")
        ,PROMOTION_PRICE("PROMOTION_PRICE")
        ,DEDUCTION_PRICE("DEDUCTION_PRICE")
        ,COUPON_PRICE("COUPON_PRICE")
        ,PROMOTION_SETTLEPRICE("PROMOTION_SETTLEPRICE")
        ;

        private String cnName;

        /**
         * Every constant passes its own name as the label, so getCnName() and getCode() return the
         * same text for each constant.
         */
        private ORDER_AMOUNT_TYPE(String cnName){
            this.cnName = cnName;
        }

        public String getCode(){
            return this.name();
        }

        public String getCnName(){
            return this.cnName;
        }

        /**
         * Looks the code up by constant name and returns that constant's label, while an unknown
         * or null code comes back unchanged. Because labels equal names, "COUPON_PRICE" maps to
         * "COUPON_PRICE", so the result always equals the input.
         */
        public static String getCnName(String code) {
            for (ORDER_AMOUNT_TYPE orderAmountType : ORDER_AMOUNT_TYPE.values()) {
                if (orderAmountType.getCode().equals(code)) {
                    return orderAmountType.getCnName();
                }
            }
            return code;
        }
        @Override
        public String toString() {
            return this.name();
        }
    }
}
