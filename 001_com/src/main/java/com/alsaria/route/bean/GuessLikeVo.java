package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * Display record for a recommendation. Prices arrive as text, and routeDataFrom names the source
 * that supplied the entry.
 */
public class GuessLikeVo implements Serializable {
    public String suppGoodId;//商品ID
    public String sellPrice;//售卖价
    public String productName;//产品名称
    public String smallImage;//缩略图
    public String nsDetailUrl;//产品详情
    public String branchType;//销售产品 SALE_HOTEL_TICKET("门票+酒店机票",JUST_SINGLE_HOTEL("单独酒店"),SALE_HOTEL_TICKET_SPECIAL("福利机酒"),FREENESS("自由行- ")
    public String productId;//母产品ID
    public String productType;//产品类型 （HOTEL("酒店"),TICKET("门票"）
    public String routeDataFrom;//门票数据来源，TICKET-门票，AD-目的地二跳配置
    public String marketPrice;//市场价
    public String middleImage;
    public String productDestId;//cms 目的地ID
}
