/*
 * Serializable LianLian agreement card with bank, card number, card type, bound mobile and the
 * agreement number sent for quick payment.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * @description 连连支付协议卡
 */
public class RopLianLianAgreeCard implements Serializable{
    public String bankCode;
    /**
     * 银行卡号
     */
    public String cardNo;
    public String cardType;
    public String bankName;
    /**
     *绑定的手机号
     */
    public String bindMobile;
    /**
     *签约号 快捷支付需要提交
     */
    public String agreeNo;
}
