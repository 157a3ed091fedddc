/*
 * Holds two independent CityItem lists, datas and data, each read and replaced as a whole, on top
 * of BaseModel.
 */
package com.alsaria.android.foundation.bean;

import java.util.LinkedList;

public class HolidayCity extends BaseModel {
    private LinkedList<CityItem> datas;

    private LinkedList<CityItem> data;

    public LinkedList<CityItem> getDatas() {
        return datas;
    }

    public void setDatas(LinkedList<CityItem> datas) {
        this.datas = datas;
    }

    public LinkedList<CityItem> getData() {
        return data;
    }

    public void setData(LinkedList<CityItem> data) {
        this.data = data;
    }
}
