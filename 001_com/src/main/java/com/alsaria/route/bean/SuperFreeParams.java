/*
 * Holds the category, visit and leave dates, goods id and quantity of one request, all as strings.
 */
package com.alsaria.route.bean;

public class SuperFreeParams {

    public String categoryId;
    public String leaveDate;
    public String visitDate;
    public String goodsId;
    public String quantity;
}
