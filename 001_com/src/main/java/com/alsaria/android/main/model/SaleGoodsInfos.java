/*
 * Wraps a list of SaleGoodsInfo items; the list may be null.
 */
package com.alsaria.android.main.model;

import java.util.List;

public class SaleGoodsInfos {
    public List<SaleGoodsInfo> list;
}
