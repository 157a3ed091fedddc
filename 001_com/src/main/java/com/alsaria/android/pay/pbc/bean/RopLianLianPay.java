package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @description 连连支付
 */
public class RopLianLianPay implements Serializable{
    /**
     * 调用结果是否成功
     */
    public boolean retHasCard;

    /**
     * 可用连连协议卡列表
     */
    public List<RopLianLianAgreeCard> agreeCards;

    /**
     * 调用信息提示
     */
    public String retMsg;

    /**
     * 可用协议卡的个数
     */
    public String retCount;
}
