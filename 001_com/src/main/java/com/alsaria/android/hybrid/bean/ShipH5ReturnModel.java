package com.alsaria.android.hybrid.bean;

import com.alsaria.android.foundation.bean.HistoryBean;

/**
 * lvJSSaveHistory's jsonString: the product a page asks to add to the browsing history.
 */
public class ShipH5ReturnModel {
    private HistoryBean data;

    public HistoryBean getData() {
        return data;
    }
}
