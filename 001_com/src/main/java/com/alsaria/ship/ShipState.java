package com.alsaria.ship;

/** The cruise screens' shared state: needRefresh, that an order's travellers changed and its pages reload. */
public class ShipState {
    public static boolean needRefresh;
}
