package com.alsaria.ship.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A cruise product's tag (sale, deduction, refund...): its label, colour and type, the text that
 * explains it, and the promotions and photos behind it.
 */
public class ProductTagModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String desc;
    private String color;
    private String tagType;
    /** The type as shown to the user ("促销立减", "邮轮优惠"...). */
    private String tagTypeName;
    /** A tag announcing a coming offer. */
    private boolean preShow;
    private List<String> photoUrls;
    private List<PromPromotionVo> promotionList;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getColor() {
        return color;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTagTypeName() {
        return tagTypeName;
    }

    public boolean isPreShow() {
        return preShow;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<PromPromotionVo> getPromotionList() {
        return promotionList;
    }
}
