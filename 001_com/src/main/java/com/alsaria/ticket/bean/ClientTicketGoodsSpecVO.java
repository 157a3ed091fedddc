/*
 * Serializable group of ticket goods that share one specification, with its lowest price and two
 * separate expand flags.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格
 */
public class ClientTicketGoodsSpecVO implements Serializable {

    public String goodsSpec;

    public String minSellPrice;

    // 是否展开（控件）
    public boolean isExpand;

    // 是否展开全部商品
    public boolean isGoodsAllExpand;


    public List<TicketTypeVo> ticketGoodsVoList;

}
