package com.alsaria.ship.bean;

import java.io.Serializable;

/** The server's check of the cabins chosen for a sailing: true when a cabin's price or rooms changed. */
public class ShipBarnCheckOrderData implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean orderTimeOrPriceChange;
}
