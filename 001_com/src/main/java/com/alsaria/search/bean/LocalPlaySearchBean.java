/*
 * Holds one local-play product row, as listed by LocalPlayListModel and LocalPlayListNewModel.
 * Every field is a public String except tagName, which is a list, so prices, counts, ids and times
 * all arrive as text.
 */
package com.alsaria.search.bean;

import java.util.List;

public class LocalPlaySearchBean {
    public String productId;
    public String productName;
    public String sellPrice;
    public String tagId;
    public List<String> tagName;
    public String subjectId;
    public String subjectName;
    public String commentNum;
    public String commentGood;
    public String recommendLabel;
    public String destId;
    public String destName;
    public String photoUrl;
    public String photoContent;
    public String saleBeginTime;
    public String saleStatus;
    public String h5Url;
    public String categoryId;
    public String categoryName;
    public String showTour;
    public String showDateStr;
    public String serviceLanguage;
    public String urlId;
    public String productType;

}
