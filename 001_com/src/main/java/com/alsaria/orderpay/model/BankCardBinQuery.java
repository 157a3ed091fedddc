/*
 * Carries the result of a card lookup in one nested data object: bank code and name, card type,
 * return code and message, and signature fields. The object is read and replaced through getData
 * and setData.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 到行银行卡辨别的卡类型、卡银行等信息
 */
public class BankCardBinQuery extends BaseModel {

    public class BankCardData {
        public String bankCode;
        public String bankName;
        public String cardType;
        public String retCode;
        public String retMsg;
        public String sign;
        public String signType;
    }
    /**
     * Stays null unless setData assigns it.
     */
    private BankCardData data;

    public BankCardData getData() {
        return data;
    }

    public void setData(BankCardData data) {
        this.data = data;
    }


}
