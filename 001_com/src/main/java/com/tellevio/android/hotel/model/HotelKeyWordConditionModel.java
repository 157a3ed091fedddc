/*
 * Response wrapper whose data holds the full list of filter groups, each a HotelConditionModel;
 * data stays null until setData is called.
 */
package com.tellevio.android.hotel.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class HotelKeyWordConditionModel extends BaseModel {
    /**
     * 全部筛选列表
     */
    private ArrayList<HotelConditionModel> data;

    public ArrayList<HotelConditionModel> getData() {
        return data;
    }

    public void setData(ArrayList<HotelConditionModel> data) {
        this.data = data;
    }
}
