/*
 * A plain drawer entry that carries a title, a travel position and a selection flag, all of them
 * set by its constructor.
 */
package com.alsaria.travelnote.travel.bean;

/**
 * 普通的侧边栏的Item
 */
public class DrawerItemNormal implements DrawerItem {

    public int travelPosition;

    public String title;

    public boolean hasSelected = false;


    public DrawerItemNormal(String title, int travelPosition, boolean hasSelected) {
        this.title = title;
        this.travelPosition = travelPosition;
        this.hasSelected = hasSelected;
    }
}
