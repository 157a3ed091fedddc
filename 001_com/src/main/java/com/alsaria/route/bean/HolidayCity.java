/*
 * Response model holding city items in two separate linked lists, datas and data, each with its
 * own getter and setter. Both start null and are not kept in step with each other.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CityItem;

import java.util.LinkedList;

/**
 * 目的地实体类
 */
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
