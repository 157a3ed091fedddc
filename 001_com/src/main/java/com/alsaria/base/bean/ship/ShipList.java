/*
 * A serializable ship product listing entry with public fields set directly; every value is a
 * String except showTour, which starts false.
 */
package com.alsaria.base.bean.ship;

import java.io.Serializable;

public class ShipList implements Serializable{
    private static final long serialVersionUID = 8567811859361620139L;

    public ShipList() {
    }
    public String productId;
    public String productName;
    public String shipPrdType;
    public String price;
    public String imageUrl;
    public String departure;
    public String leaveTime;
    public String days;
    public boolean showTour;
}
