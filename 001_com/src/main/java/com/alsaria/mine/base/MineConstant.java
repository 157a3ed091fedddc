/*
 * Holds the order query types, each tied to a Chinese status label. QUERYTYPE.getCnName(String)
 * finds the label for a constant name.
 */
package com.alsaria.mine.base;

public class MineConstant {

    public enum QUERYTYPE {

        /** 查看订单的订单状态: 待审核 **/
        WAIT_APPROVE("待审核"),

        /** 查看订单的订单状态：待点评 **/
        WAIT_COMMENT("待点评"),

        /** 查看订单的订单状态：待支付 **/
        WAIT_PAY("待支付"),

        /** 查看订单的订单状态：待出行 **/
        WAIT_PERFORM("待出行"),

        /** 已评论 **/
        BE_COMMENT("已评论"),

        /** 退款 **/
        REFUND_PROCESSING("退款");

        private String typeName;

        QUERYTYPE(String typeName) {
            this.typeName = typeName;
        }

        public String getCode() {
            return this.name();
        }

        public String getCnName() {
            return typeName;
        }

        /**
         * Matching is exact and case-sensitive against name(), e.g. "WAIT_PAY" gives its label
         * while "wait_pay" is returned unchanged, as is any code not listed.
         */
        public static String getCnName(String code) {
            for (QUERYTYPE type : QUERYTYPE.values()) {
                if (type.getCode().equals(code))
                    return type.getCnName();
            }
            return code;
        }

        @Override
        public String toString() {
            return this.name();
        }
    }
}
