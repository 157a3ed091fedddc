package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 白条支付响应实体
 *
 */
public class RopBtPayResponseBean implements Serializable {


    /** 订单总额 **/
    public double totalAmt;

    /** 剩余额度**/
    public double acctCurBal;

    /**下期总额**/
    public double returnAmt;

    /**下期日期**/
    public String nextPayDate;

    /**用户绑定的借记卡号**/
    public String debitCardNo;

    /**用户绑定的借记卡开户行**/
    public String decardOpenBank;

    /**无卡支付控制条开通白条的支付链接**/
    public String payUrl;

    /**是否开通白条 true:开通供无卡支付;false:未开通**/
    public boolean activation;

    /**用户是否为授信用户  授信通过  true  未通过  false**/
    public boolean inApprove;

    /**App支付链接 **/
    public String appPayUrl;

    /**用户可能开通白条的链接 **/
    public String activateUrl;

    /**白条首页连接 **/
    public String btDetialUrl;

    /**无卡支付页面对应的手机号，可以为空字符串**/
    public String mobileNo;

    /**提示内容**/
    public String tips;


}
