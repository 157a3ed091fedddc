package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CityItem;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Reply of the hotel city call: every city that has hotels, in list order.
 */
public class HotelCityModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private LinkedList<CityItem> list;

        public LinkedList<CityItem> getList() {
            return list;
        }
    }
}
