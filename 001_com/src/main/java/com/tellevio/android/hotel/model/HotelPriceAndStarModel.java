/*
 * Response wrapper whose data lists PriceAndStarInfo filter groups; it stays null until setData is
 * called.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class HotelPriceAndStarModel extends BaseModel{
    private ArrayList<PriceAndStarInfo> data;

    public ArrayList<PriceAndStarInfo> getData() {
        return data;
    }

    public void setData(ArrayList<PriceAndStarInfo> data) {
        this.data = data;
    }
}
