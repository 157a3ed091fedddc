/*
 * Wraps a BookOrderDetailItem as the data payload of a BaseModel response; getData returns it
 * unchanged.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class BookOrderDetailResponse extends BaseModel {

    private BookOrderDetailItem data;

    public BookOrderDetailItem getData() {
        return data;
    }

    public void setData(BookOrderDetailItem data) {
        this.data = data;
    }
}
