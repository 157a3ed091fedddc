/*
 * Response model whose data is a list of keyword condition groups, each a HotelConditionModel with
 * its own entries and type; null until set.
 */
package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

/**
 * Description:条件搜索Model
 *
 */
public class HotelKeyWordConditionModel extends BaseModel {
    private ArrayList<HotelConditionModel> data;

    public ArrayList<HotelConditionModel> getData() {
        return data;
    }

    public void setData(ArrayList<HotelConditionModel> data) {
        this.data = data;
    }
}
