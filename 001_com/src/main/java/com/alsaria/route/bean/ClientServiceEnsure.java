package com.alsaria.route.bean;

import java.io.Serializable;

/**
 * One service promise of a route product (its key names a ServiceEnsureKey, e.g. "随时退"), with
 * the text shown for it, a longer description and whether the product gives it.
 */
public class ClientServiceEnsure implements Serializable {
    private String itemKey;
    private String itemValue;
    private String itemDesc;
    private boolean checked;

    public String getItemKey() {
        return itemKey;
    }

    public String getItemValue() {
        return itemValue;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public boolean isChecked() {
        return checked;
    }
}
