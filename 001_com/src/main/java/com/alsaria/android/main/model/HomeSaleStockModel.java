package com.alsaria.android.main.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * The stock reply for the home sale goods (CMS_TEMPLATE_SALE_GOODS_STOCK): the units left per
 * product.
 */
public class HomeSaleStockModel extends BaseModel {
    public List<Stock> data;

    public static class Stock {
        public String productId;
        public int srest;
    }
}
