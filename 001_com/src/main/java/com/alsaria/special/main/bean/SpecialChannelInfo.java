/*
 * Describes one sale product shown in the channel lists, carrying its ids, price, links, image,
 * sale window, stock and seckill state, mostly as strings. The every-day, super-tail, recommend
 * and all-info responses all reuse it, and SpecialMainItem wraps it as a common row.
 */
package com.alsaria.special.main.bean;

import java.util.List;

public class SpecialChannelInfo {
    public String    branchType;
    public String    buttonText;
    public String    fatherCategoryName;
    public String    sellPrice;
    public String    promId;
    public String    channelTag;
    public String    seq;
    public String    productId;
    public String    productName;
    public String    productType;
    public String    detailUrl;
    public String    h5Url;
    public String    image;
    /**
     * Primitive, so when it is never set it reads as false.
     */
    public boolean   mobileOnly;
    public String    type;
    public String    onlineTime;
    public String    offlineTime;
    public String    saleId;
    public String    seckillPk;
    public String    seckillStatus;
    public String    suppGoodsId;
    public String    secKillStartTime;
    public String    secKillEndTime;
    public String    stockCount;

    public List<String> visitDates;

    public String groupbuyStatus;

    public long seckillMillis;

    // 秒杀结束时间（秒）
    public long secKillEndSeconds;

}
