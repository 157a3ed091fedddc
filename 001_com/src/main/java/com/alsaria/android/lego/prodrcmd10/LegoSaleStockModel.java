/*
 * Shape of the parsed stock response: a list of object IDs, each with its stock count.
 */
package com.alsaria.android.lego.prodrcmd10;

import java.util.List;

public class LegoSaleStockModel {
    public List<StockItem> items;
    public static class StockItem {
        public String objectId;
        public int stock;
    }
}
