/*
 * BaseModel response wrapper whose only payload is a ChangeTrafficDataModel; data is null unless
 * setData or other code sets it.
 */
package com.alsaria.route.bean;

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
