/*
 * Data-free marker item that DrawerAdapter shows as a header row of view type 2.
 */
package com.alsaria.travelnote.travel.adapter;

import com.alsaria.travelnote.travel.bean.DrawerItem;

public class DrawerHeaderItem implements DrawerItem{
}
