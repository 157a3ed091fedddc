package com.alsaria.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;


import java.io.Serializable;
import java.util.List;

/**
 * Reply of the address-city call: the tree of provinces, each with its cities.
 */
public class ProvinceCityModel extends BaseModel {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<CityItem> tree;

        public List<CityItem> getTree() {
            return tree;
        }
    }

    /** A province (its cities in list) or a city. */
    public static class CityItem implements Serializable {
        private String key;
        private String name;
        private String value;
        private List<CityItem> list;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<CityItem> getList() {
            return list;
        }

        /** The address forms' wheels (ArrayWheelAdapter) show an item by its name. */
        @Override
        public String toString() {
            return name;
        }
    }
}
