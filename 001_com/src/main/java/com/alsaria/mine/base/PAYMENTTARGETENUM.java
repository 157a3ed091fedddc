/*
 * Lists payment targets. Each label equals the constant's name, so getCnName(String) returns
 * "PREPAID" for "PREPAID" and hands back any unmatched code unchanged.
 */
package com.alsaria.mine.base;

public enum PAYMENTTARGETENUM {

    PREPAID("PREPAID"),//预付
    PAY("PAY");//现付

    private String cnName;

    PAYMENTTARGETENUM(String cnName){
        this.cnName = cnName;
    }

    public String getCode() {
        return this.name();
    }

    public String getCnName() {
        return this.cnName;
    }

    public static String getCnName(String code) {
        for(PAYMENTTARGETENUM payment:PAYMENTTARGETENUM.values()){
            if(payment.getCode().equals(code))
                return payment.getCnName();
        }
        return code;
    }

    @Override
    public String toString() {
        return this.name();
    }
}
