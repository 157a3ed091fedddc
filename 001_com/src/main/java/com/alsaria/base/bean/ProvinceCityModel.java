package com.alsaria.base.bean;

import com.alsaria.base.bean.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the address-city call: the provinces, each with its cities.
 */
public class ProvinceCityModel extends BaseModel {
    private List<CityItem> data;

    public List<CityItem> getData() {
        return data;
    }

    public static class CityItem implements Serializable {
    }
}
