/*
 * Holds a scenic ticket product's booking notes, as a map of string-keyed maps, along with refund,
 * safety, price and tip details; there is no logic.
 */
package com.alsaria.ticket.bean;

import java.util.List;
import java.util.Map;

public class ScenicTicketProductVo {
    public Map<String,Map<String,String>> bookingNotes;
    public String refundDesc;
    public List<String> unRefundGoods;
    public ScenicSpots safetyAttention;
    public List<PriceDesc> priceDesc;
    public String warmTips;
    public String productName;
    public String productId;
}
