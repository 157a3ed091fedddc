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
    /** Sub-tags shown under this tag (a promotion's rules). */
    private List<ClientTicketGoodsTagItems> subTagItems;

    public ClientTicketGoodsTagItems() {
    }

    public ClientTicketGoodsTagItems(String name, String tagType, String desc) {
        this.name = name;
        this.tagType = tagType;
        this.desc = desc;
    }

    public List<ClientTicketGoodsTagItems> getSubTagItems() {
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

}
