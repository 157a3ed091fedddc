package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

/**
 * @description  跳转宝塔：品聚链接+总金额+已付金额+剩余应付金额+剩余还款次数+下期应还金额
 * ＋应还时间+返现金
 */
public class RopBtPayResponseBean implements Serializable{
    /**
     * true 当前建行用户 false 未开通用户
     */
    public boolean activation;

    /**
     * 已开通的品聚支付链接
     */
    public String payUrl;

    /**
     * 未开通的品聚支付链接
     */
    public String activateUrl;

    /**
     * 总金额
     */
    public double totalAmt;

    /**
     * 已付金额
     */
    public double  acctCurBal;

    /**
     * 剩余应付金额
     */
    public double returnAmt;

    /**
     * 下期应还时间
     */
    public String nextPayDate;

    /**
     * 是否在审批中
     */
    public boolean inApprove;

    /**
     * 宝塔支付银行卡号
     */
    public String debitCardNo;

    /**
     * 宝塔支付银行卡银行
     */
    public String decardOpenBank;

    /**
     * 宝塔支付预留手机号
     */
    public String mobileNo;

    /**
     * 宝塔详情url
     */
    public String btDetialUrl;

    /**
     * APP支付链接
     */
    public String appPayUrl;

    /**
     * 宝塔弹窗内容
     */
    public String btContent;

    /**
     * 宝塔分期试算提示语
     */
    public String tips;
}
