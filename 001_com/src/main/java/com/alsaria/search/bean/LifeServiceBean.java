/*
 * A serializable record for one life-service product. Every field is a public String, including
 * price, score and sale count, so any numeric use needs parsing first.
 */
package com.alsaria.search.bean;

import java.io.Serializable;
import java.util.List;

public class LifeServiceBean implements Serializable {
    public String categoryId;
    public String categoryName;
    public String subCategoryName;
    public List<String> tagNames;
    public String placeOfOriginName;
    public String placeOfUseId;
    public String placeOfUseName;
    public String productId;
    public String productName;
    public String commentGood;
    public String h5Url;
    public String productURL;
    public String middleImage;
    public String sellPrice;
    public String commentScore;
    public String saleNum;
}
