package com.alsaria.base.bean.base;

import java.io.Serializable;

/**
 * A service promise shown on a product (key, value and description), and whether it applies.
 */
public class ClientServiceEnsure implements Serializable {
    private String itemKey;
    private String itemDesc;
    private String itemValue;
    private boolean checked;

    public String getItemKey() {
        return itemKey;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public String getItemValue() {
        return itemValue;
    }

    public boolean isChecked() {
        return checked;
    }

}
