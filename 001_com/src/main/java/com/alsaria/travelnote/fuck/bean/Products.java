/*
 * Product summary with every value as a string, including maxRebateAmountMobile and productDestId.
 */
package com.alsaria.travelnote.fuck.bean;

import java.util.ArrayList;

public class Products {
    public String cashBack="";
    public String categoryName="";
    public String commentAvg="";
    public String imageThumb="";
    public String marketPrice="";
    public String orderId="";
    public String productId="";
    public String productName="";
    public String productType="";
    public String promotionFlag="";
    public String sellPrice="";
    /**
     * Starts as an empty list, so a new instance can be iterated without a null check.
     */
    public ArrayList<String> tagNames=new ArrayList<String>();
    public String visitDays="";
    public String maxRebateAmountMobile = "";
    public String productDestId="";

}
