package com.alsaria.travelnote.travel.bean;

/**
 * 侧边栏的Item
 */
public interface DrawerItem {
}
