package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * The combos (packages) of an around hotel+scenic product on one date: each with its name, its
 * travellers per package, its lowest price in yuan, stock and description.
 */
public class HolidayNearbyComboModel extends BaseModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        public String suppGoodsId;
        public String packageName;
        public String adult;
        public String child;
        public String lowPriceYuan;
        public String stock;
        public String desc;
        /** Whether the row shows its description (toggled by the user). */
        public boolean isShowDesc;
    }
}
