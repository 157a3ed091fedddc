/*
 * Serializable product summary whose prices, ids and counts are all held as strings, with lists
 * for promotion types and tags.
 */
package com.tellevio.android.travel.bean;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable{

    private static final long serialVersionUID = 1L;
    public String cashBack = "0";
    public String categoryId = "";
    public String categoryName = "";
    public String commentAvg = "";
    public String imageThumb = "";
    public String marketPrice = "";
    public String orderId = "";
    public String productId = "";
    /**
     * Unlike the other string fields, productDestId has no initializer and stays null until set,
     * so check it before use.
     */
    public String productDestId;
    public String productName = "";
    public String productType = "";
    public String promotionFlag = "";
    /**
     * promotionTypes and tagNames start as null, not as empty lists.
     */
    public List<String> promotionTypes = null;
    public String sellPrice = "";
    public List<String> tagNames = null;
    public String visitDays = "";
}
