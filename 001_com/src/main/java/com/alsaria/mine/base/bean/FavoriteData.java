package com.alsaria.mine.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One thing the user follows (a product, hotel, place, group buy ...): what it is, its name,
 * picture, price and tags, and where its page is.
 */
public class FavoriteData implements Serializable {
    public String objectId;
    public String objectType;
    public String objectName;
    public String objectImageUrl;
    public String productId;
    public String productName;
    public String productDestId;
    public double sellPriceYuan;
    public String address;
    public String placeStar;
    public String commentGood;
    public String h5Url;
    public boolean isShowChecked;
    public List<String> tagNames;

    public List<String> getTagNames() {
        return tagNames;
    }
}
