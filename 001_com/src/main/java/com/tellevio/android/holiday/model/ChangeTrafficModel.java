/*
 * Wraps a ChangeTrafficDataModel as the data payload of a BaseModel response. getData returns null
 * until setData is called.
 */
package com.tellevio.android.holiday.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class ChangeTrafficModel extends BaseModel {

    private ChangeTrafficDataModel data;

    public ChangeTrafficDataModel getData() {
        return data;
    }

    public void setData(ChangeTrafficDataModel data) {
        this.data = data;
    }
}
