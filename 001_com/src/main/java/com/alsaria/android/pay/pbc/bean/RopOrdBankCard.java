package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * @description 网企银行卡信息
 */
public class RopOrdBankCard implements Serializable {

    /**
     * true 当前勾选的微信体验卡存在
     */
    public boolean hasCard;

    /**
     * 最新使用的微信体验卡到期时间 没有微信体验卡时不返回
     */
    public String expiryDate;

    /**
     * 微信体验卡卡号后四位 没有微信体验卡时不返回
     */
    public String cardNo;

    /**
     * 最新使用的微信体验卡对应的预留手机号码 没有微信体验卡时不返回
     */
    public String telphoneNumber;

    /**
     * 最新使用的微信体验卡对应的持卡人姓名 没有微信体验卡时不返回
     */
    public String name;

    /**
     * 微信直接支付的url 没有微信体验卡时不返回
     */
    public String payUrl;

    /**
     * 无卡支付的支付页面url 没有微信体验卡时不返回
     */
    public String noCardPayUrl;

    /**
     * 获取验证码的支付页面url 没有微信体验卡时不返回
     */
    public String verifyCodeUrl;
}
