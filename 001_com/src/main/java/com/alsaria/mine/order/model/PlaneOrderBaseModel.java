package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * Reply of a flight order action (delete, cancel): whether the server did it.
 */
public class PlaneOrderBaseModel extends BaseModel {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
