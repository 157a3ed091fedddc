package com.alsaria.base.bean.goods;

import java.io.Serializable;
import java.util.List;

/**
 * A tag shown on a ticket goods item (refund rule, promotion, present, rebate).
 */
public class ClientTicketGoodsTagItems implements Serializable {

    /** Tag types; tagType holds the name. */
    public enum TagTypeEnum {
        refund, promotion, buyPresent, rebate
    }

    private String name;
    private String tagType;
    private String color;
    private String desc;
    /** A promotion for new users only, and what it takes off. */
    private boolean newUserFlag;
    private double discountAmount;
    /** The promotion a "promotion" tag stands for, when it has one. */
    public PromotionVo promotionVo;

    /** A promotion's terms: shown before it starts or not, when it runs, when to travel, its rules. */
    public static class PromotionVo implements Serializable {
        public boolean preShow;
        public String activityTimeStr;
        public String travelTimeStr;
        public List<String> activityDetails;
    }
    /** A second title shown beside the name. */
    public String secondName;
    /** Sub-tags shown under this tag (a promotion's rules): each a name and its description. */
    public List<SubTagItem> subTagItems;

    public static class SubTagItem implements Serializable {
        public String subTagName;
        public String desc;
    }

    public ClientTicketGoodsTagItems() {
    }

    public ClientTicketGoodsTagItems(String name, String tagType, String desc) {
        this.name = name;
        this.tagType = tagType;
        this.desc = desc;
    }

    public List<SubTagItem> getSubTagItems() {
        return subTagItems;
    }

    public boolean subTagItemsIsEmpty() {
        return subTagItems == null || subTagItems.isEmpty();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isNewUserFlag() {
        return newUserFlag;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

}
