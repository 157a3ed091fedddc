/*
 * Product summary close to Product but not Serializable; its tag-name list is created empty so it
 * can be iterated without a null check, and it adds a mobile rebate amount.
 */
package com.tellevio.android.travel.bean;

import java.util.ArrayList;

public class Products {
    public String cashBack = "";
    public String categoryName = "";
    public String commentAvg = "";
    public String imageThumb = "";
    public String marketPrice = "";
    public String orderId = "";
    public String productId = "";
    public String productName = "";
    public String productType = "";
    public String promotionFlag = "";
    public String sellPrice = "";
    public ArrayList<String> tagNames = new ArrayList<String>();
    public String visitDays = "";
    public String maxRebateAmountMobile = "";
    public String productDestId = "";
}
