package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One tag of a route product (a sale, a promotion, a coupon): its name and description, the
 * colour it is drawn in, its type, whether it shows ahead of the others, and the promotions it
 * stands for, with the pictures a tag without promotions shows.
 */
public class ProductTagModel implements Serializable {
    private String name;
    private String desc;
    private String color;
    private String tagType;
    private boolean preShow;
    private List<ClientPromPromtionVo> promotionVoList;
    private List<String> photoUrls;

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

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public boolean isPreShow() {
        return preShow;
    }

    public void setPreShow(boolean preShow) {
        this.preShow = preShow;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<ClientPromPromtionVo> getPromotionVoList() {
        return promotionVoList;
    }

    public void setPromotionVoList(List<ClientPromPromtionVo> promotionVoList) {
        this.promotionVoList = promotionVoList;
    }
}
