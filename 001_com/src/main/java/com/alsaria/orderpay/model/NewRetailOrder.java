/*
 * Wraps one NewRetailOrderData in a BaseModel subclass; getData returns null until setData assigns
 * it.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class NewRetailOrder extends BaseModel {

    private NewRetailOrderData data;

    public NewRetailOrderData getData() {
        return data;
    }

    public void setData(NewRetailOrderData data) {
        this.data = data;
    }
}
