/*
 * Lists the order payment endpoints, each with an API method name, a version string and a URL
 * built once when the enum is initialized. Every constant uses the gateway flag true, whether
 * through the three-argument constructor or by passing it explicitly. Callers read the three
 * values through the ApiEndpoint getters.
 */
package com.alsaria.orderpay.http;

import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.network.ApiEndpoint;

/**
 * 订单支付接口枚举
 */
public enum OrderPayUrlEnum implements ApiEndpoint {
    //订单支付:
    ORDER_BASE_PAY(12,"api.com.order.basePay.allOrder","1.0.0"),
    ORDER_BONUS_PAY(12,"api.com.order.bonusPay","3.0.0"),
    ORDER_CASH_PAY(12,"api.com.order.cashPay","3.0.0"),
    GIFT_CARD_PAY(12,"api.com.gift.giftCardPay","2.0.0"),
    GIFT_CARD_PAY_RISK(12, "api.com.gift.giftCardPayRisk", "1.0.0"),
    ORDER_GRADATION_ORDER(12,"api.com.order.getSplitPayChannel","2.0.0"),
    ORDER_PAYCHANNEL(12,"api.com.order.getPayChannel", "2.0.0", true),
    DEPOSIT_SETPASSWORD(12,"api.com.order.decidePayPassword","2.0.0"),
    ORDER_PAYSUCCESS_AD(12,"api.com.order.paySuccess", "2.0.0"),
    ORDER_PAYSUCCESS_SHAREOK(12,"api.com.order.activityShareSuccess","2.0.0"),

    WINDCONTROL_GET_MSG_AUTH_CODE(9, "api.com.user.pay.getMsgAuthCode", "1.0.0"),//antifraud获取认证码AuthCode
    WINDCONTROL_VERIFY_MSG_AUTH_CODE(9, "api.com.user.pay.validate.msgauthcode", "1.0.0"),//antifraud校验认证码AuthCode
    AMUSEMENT_PAY(12,"api.com.gift.hycon.giftCardPay", "1.0.0"),//游乐卡支付接口
    ORDER_GUESS_ENJOY(13,"api.com.csa.order.guessEnjoy", "1.0.0"),//猜你喜欢


    NS_FIRSTSWIMPAY_AMOUNTDATE(12,"api.com.travelpay.getCTSPayAmount", "1.0.0"),//获取还款日和最大金额
    NS_FIRSTSWIMPAY_PLANLIST(12,"api.com.travelpay.getRepayPlan", "1.0.0"),   //获取还款计划
    NS_FIRSTSWIMPAY_PLANPAY(12,"api.com.travelpay.confirmPayInInstallments", "1.0.0"),//计划确认支付
    NS_FIRSTSWIMPAY_CSTPAYURL(12,"api.com.travelpay.generateCSTPayURL", "1.0.0"),//生成支付页面链接

    FINTECH_FACELIVENESS(9,"api.com.user.fintech.faceLiveness", "1.0.0"),//人脸认证

    CHECK_PAY_PASSWORLD(12,"api.com.order.check.checkPayPassWord", "1.0.0");//  检验交易密码是否正确




    private String url;
    private String method;
    private String version;
    /**
     * Keeps the first constructor argument, the same number handed to Urls.buildUrl; no getter
     * here returns it.
     */
    private int status;

    OrderPayUrlEnum(int ofUrl, String method, String version) {
        // Defaults the gateway flag to true, so ORDER_PAYCHANNEL, which passes true itself, builds
        // its URL the same way as the rest.
        this(ofUrl, method, version, true);
    }

    OrderPayUrlEnum(int ofUrl, String method, String version, boolean isgw) {
        this.status = ofUrl;
        // The URL depends on the number, the method name and the gateway flag but not on the
        // version, which callers get separately from getVersion.
        this.url = Urls.buildUrl(ofUrl, method, isgw);
        this.method = method;
        this.version = version;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getMethod() {
        return this.method;
    }

    @Override
    public String getVersion() {
        return this.version;
    }

}
