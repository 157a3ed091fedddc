/*
 * Holds the display data for a combined ticket product and turns its bookingNotes map into titled
 * notice entries for the UI. getShowTicketNotices and getShowTicketDesc both find one outer key in
 * bookingNotes and then match its inner keys against requested item codes. getShowTicketNotices
 * labels each match through getTypeTitleMap, which is built lazily from getTypeTitleList by list
 * position, so the two must keep the same order. getProductName falls back from productName to
 * combName to the inherited name and caches the result in productName. The remaining members are
 * serializable fields and plain accessors.
 */
package com.alsaria.ticket.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套票公共部分
 *
 */
public class ClientTicketCombProductVo extends ClientTicketGoodsVo implements Serializable {

    /**
     * Fixed identifier for Java serialization; changing it makes previously serialized instances
     * of this class fail to deserialize.
     */
    private static final long serialVersionUID = 4611710886208795402L;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 套票内容
     */
    private String combName;
    public ScenicSpots safetyAttention;
    public List<ClientTicketCombProductVo> goodsNotice;
    /**
     * 包含内容
     */
    private String priceIncludes;
    /**
     * 订单须知
     */
    public String bookingRemark;
    /**
     * 提前预约时间
     */
    public String aheadBookTime;
    /**
     * 出游前须知
     */
    private String beforeTralNotice;
    public List<BeforeTravelVo> beforeTralNoticeMap;
    public List<BeforeTravelVo> bookInstructionsMap;
    public List<String> purchaseDesc;
    /**
     * 重要提示
     */
    private String importantTips;
    /**
     * 不可退时段 (如"周六情人节，周末，元旦小长假不可退")
     */
    private String refundNotice;
    /**
     * 团起始价
     */
    private String goodsSellPrice;
    /**
     * 是否随时可退 true／false（必填）
     */
    private boolean refundAnytime;
    /**
     * 退改类型 目前新增 Y／N 值（true／false 不变）
     */
    public String refundType;
    /**
     * 重新改期标识
     */
    private String rescheduleFlag;

    public String warmTips;

    public String refundDesc;

    public ClientTicketRacVo clientTicketRACVO;
    /**
     * 入园条目list
     */
    public List<TicketTypeVo> clientTicketGoodsVos;

    /**
     * 关联的类型标题
     */
    private List<String> typeTitleList;
    /**
     * 关联的类型标题
     */
    private Map<String, String> typeTitleMap;
    /**
     * 包含不包含类
     */
    public Map<String, Map<String, String>> bookingNotes;
    public List<String> unRefundGoods;

    /**
     * One titled block of notice text. getShowTicketNotices fills only title and text through the
     * two-argument constructor. refundType and clientTicketRACVO are set only by the four-argument
     * constructor, and neither constructor sets tagName.
     */
    public static class BeforeTravelVo implements Serializable {
        public BeforeTravelVo(String title, String text) {
            this.title = title;
            this.text = text;
        }

        public BeforeTravelVo(String title, String text, String refundType, ClientTicketRacVo ticketRACVO) {
            this.title = title;
            this.text = text;
            this.refundType = refundType;
            this.clientTicketRACVO = ticketRACVO;
        }

        public String title;// 标题
        public String text;// 内容
        public String refundType;//（Y/N）
        public ClientTicketRacVo clientTicketRACVO;
        public String tagName;
    }

    /**
     * 套票周边内容部分展示 费用包含、费用不包含、出游前须知等问题
     */
    public List<BeforeTravelVo> getShowTicketNotices(String code, String... itemCodes) {
        // Returns null rather than an empty list when there are no notes, so callers must check
        // for null. Below this point code must be non-null, and each inner map must be non-null,
        // or the equals and isEmpty calls throw.
        if (bookingNotes == null || bookingNotes.isEmpty()) {
            return null;
        }
        // Scans the outer entries for the one whose key equals code. An outer key whose inner map
        // is empty is treated the same as a missing key.
        for (Map.Entry<String, Map<String, String>> bookingNoteEntry : bookingNotes.entrySet()) {
            if (code.equals(bookingNoteEntry.getKey()) && !bookingNoteEntry.getValue().isEmpty()) {
                List<BeforeTravelVo> list = new ArrayList<>();
                // Result order follows the inner map's iteration order, not the order of
                // itemCodes. Each matching code adds one entry, so a code passed twice adds two
                // entries. Example: inner map {cost_contain: "门票", summarize: ""} with itemCodes
                // (cost_contain, summarize) gives one entry, titled "费用包含" with text "门票". The
                // summarize entry is skipped because its value is empty, and a code missing from
                // the title map gets a null title.
                for (Map.Entry<String, String> contentEntry : bookingNoteEntry.getValue().entrySet()) {
                    String key = contentEntry.getKey();
                    String value = contentEntry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    for (String itemCode : itemCodes) {
                        if (itemCode.equals(key)) {
                            list.add(new BeforeTravelVo(getTypeTitleMap().get(itemCode), value));
                        }
                    }
                }
                // Once the outer key matches, the list is returned even if it is empty; null is
                // returned only when no usable outer entry exists.
                return list;
            }
        }
        return null;
    }

    /**
     * 门票头部描述
     */
    public String getShowTicketDesc(String code, String itemCode) {
        // Uses the same outer lookup as getShowTicketNotices but returns the first non-empty value
        // whose key equals itemCode. An empty value is treated as absent.
        if (bookingNotes == null || bookingNotes.isEmpty()) {
            return null;
        }
        for (Map.Entry<String, Map<String, String>> bookingNoteEntry : bookingNotes.entrySet()) {
            if (code.equals(bookingNoteEntry.getKey()) && !bookingNoteEntry.getValue().isEmpty()) {
                for (Map.Entry<String, String> contentEntry : bookingNoteEntry.getValue().entrySet()) {
                    String key = contentEntry.getKey();
                    String value = contentEntry.getValue();
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    if (itemCode.equals(key)) {
                        return value;
                    }
                }
                // The outer key matched but no inner entry matched itemCode, so later outer
                // entries are not searched.
                return null;
            }
        }
        return null;
    }

    /**
     * Builds the thirteen item codes once and keeps them in the field. The stored list itself is
     * returned, so a caller that reorders or removes elements shifts or breaks the labels that
     * getTypeTitleMap assigns by index 0 to 12.
     */
    public List<String> getTypeTitleList() {
        if (typeTitleList != null) {
            return typeTitleList;
        }
        typeTitleList = new ArrayList<>();
        // 费用包含：cost_contain
        typeTitleList.add("cost_contain");
        // 费用不包含：cost_not_contain
        typeTitleList.add("cost_not_contain");
        // 票种说明：summarize
        typeTitleList.add("summarize");
        // 入场时间：entrance_time
        typeTitleList.add("entrance_time");
        // 取票时间：take_ticket
        typeTitleList.add("take_ticket");
        // 入场方式：entrance_method
        typeTitleList.add("entrance_method");
        // 入场地点：entrance_place
        typeTitleList.add("entrance_place");
        // 取票地点：take_place
        typeTitleList.add("take_place");
        // 配送说明：distribution_instruction
        typeTitleList.add("distribution_instruction");
        // 有效期限：valid_period
        typeTitleList.add("valid_period");
        // 限购说明：quota_instruction
        typeTitleList.add("quota_instruction");
        // 预约说明：preset_instruction
        typeTitleList.add("preset_instruction");
        // 预约时间：preset_time
        typeTitleList.add("preset_time");
        return typeTitleList;
    }

    /**
     * Maps each item code to its Chinese label by position in getTypeTitleList. For example, index
     * 2, "summarize", maps to "票种说明". The map is built only on the first call and reused after
     * that.
     */
    private Map<String, String> getTypeTitleMap() {
        if (typeTitleMap != null) {
            return typeTitleMap;
        }
        typeTitleMap = new HashMap<>();
        typeTitleList = getTypeTitleList();
        typeTitleMap.put(typeTitleList.get(0), "费用包含");
        typeTitleMap.put(typeTitleList.get(1), "费用不包含");
        typeTitleMap.put(typeTitleList.get(2), "票种说明");
        typeTitleMap.put(typeTitleList.get(3), "入场时间");
        typeTitleMap.put(typeTitleList.get(4), "取票时间");
        typeTitleMap.put(typeTitleList.get(5), "入场方式");
        typeTitleMap.put(typeTitleList.get(6), "入场地点");
        typeTitleMap.put(typeTitleList.get(7), "取票地点");
        typeTitleMap.put(typeTitleList.get(8), "配送说明");
        typeTitleMap.put(typeTitleList.get(9), "有效期限");
        typeTitleMap.put(typeTitleList.get(10), "限购说明");
        typeTitleMap.put(typeTitleList.get(11), "预约说明");
        typeTitleMap.put(typeTitleList.get(12), "预约时间");
        return typeTitleMap;
    }

    /**
     * Fills productName on first read when it is empty. Example: productName null and combName "A"
     * stores and returns "A". When combName is also empty, the inherited name is used, and if that
     * is empty too, the next call tries again. A later change to combName is not reflected once
     * productName is set.
     */
    public String getProductName() {
        if (StringUtils.isEmpty(this.productName)) {
            this.productName = StringUtils.isEmpty(this.combName) ? super.name : combName;
        }
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<TicketTypeVo> getClientTicketGoodsVos() {
        return clientTicketGoodsVos;
    }

    public void setClientTicketGoodsVos(List<TicketTypeVo> clientTicketGoodsVos) {
        this.clientTicketGoodsVos = clientTicketGoodsVos;
    }

    public String getPriceIncludes() {
        return priceIncludes;
    }

    public void setPriceIncludes(String priceIncludes) {
        this.priceIncludes = priceIncludes;
    }

    public String getBeforeTralNotice() {
        return beforeTralNotice;
    }

    public void setBeforeTralNotice(String beforeTralNotice) {
        this.beforeTralNotice = beforeTralNotice;
    }

    public String getImportantTips() {
        return importantTips;
    }

    public void setImportantTips(String importantTips) {
        this.importantTips = importantTips;
    }

    public String getRefundNotice() {
        return refundNotice;
    }

    public void setRefundNotice(String refundNotice) {
        this.refundNotice = refundNotice;
    }

    public String getGoodsSellPrice() {
        return goodsSellPrice;
    }

    public void setGoodsSellPrice(String goodsSellPrice) {
        this.goodsSellPrice = goodsSellPrice;
    }

    public boolean getRefundAnytime() {
        return refundAnytime;
    }

    public void setRefundAnytime(boolean refundAnytime) {
        this.refundAnytime = refundAnytime;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    private String changeDescStr;
    private String needTicketInfo;
    private String costsNotIncluded;

    /**
     * Only the exact string "Y" counts as reschedulable; null, "N" and "y" all give false.
     */
    public boolean isReschedule() {
        if ("Y".equals(this.rescheduleFlag)) {
            return true;
        }
        return false;
    }

    public String getNeedTicketInfo() {
        return needTicketInfo;
    }

    public String getChangeDescStr() {
        return changeDescStr;
    }

    public String getCostsNotIncluded() {
        return costsNotIncluded;
    }

    public void setCostsNotIncluded(String costsNotIncluded) {
        this.costsNotIncluded = costsNotIncluded;
    }
}
