/*
 * Describes the cash bonus offered after payment and after sharing. It holds the amounts, claim
 * statuses, claim time, remaining share time, share link, mini program id and the activity rule
 * lines.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;
import java.util.List;

public class OrderPayBonusInfo implements Serializable {

    public double remainingBonus;  //剩余红包金额
    public String shareUrl;  //页面分享链接
    public double shareBonus;  //分享红包金额
    public int orderPayBonusStatus;   //支付返红包状态（0，未领取，1，已领取)
    public String orderPayBonusTime;  //支付返红包领取时间
    public int shareRemainTime;  //分享返红包剩余时间
    public double orderPayBonus;  //支付返随机金额
    public int shareBonusStatus;   //分享返红包是否领取(0，未领取，1，已领取)
    public String miniProgramId;
    public List<String> activityRule;

}
