/*
 * One search hit with every field a String, so price and days need parsing before arithmetic or
 * numeric sorting.
 */
package com.tellevio.android.ship.model;

import java.io.Serializable;

/**
 * Description：邮轮搜索后的单条数据实体
 */
public class ShipList implements Serializable {
    private static final long serialVersionUID = 8567811859361620139L;

    public String productId;
    public String productName;
    public String imageUrl;
    public String shipPrdType;
    public String leaveTime;
    public String price;
    public String departure;
    public String days;
}
