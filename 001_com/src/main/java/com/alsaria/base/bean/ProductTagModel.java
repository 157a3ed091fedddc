package com.alsaria.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tag of a product as the detail replies carry it (promotion, refund, gift ...): its type, the
 * name shown on the tag, its description and colour.
 */
public class ProductTagModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tagType;
    private String name;
    private String desc;
    private String color;
    private String tagContent;
    private List<String> photoUrls;

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTagContent() {
        return tagContent;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }
}
