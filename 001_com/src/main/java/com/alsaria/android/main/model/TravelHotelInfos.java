/*
 * Hotel list data built from shared DatasBean entries, with a default link to the full hotel list.
 */
package com.alsaria.android.main.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class TravelHotelInfos extends BaseModel {
    public List<TravelingAbroadBean.DatasBean> datas;
    public String hotelAllUrl = "https://m.travel.example/hotel/hotelList";
}
