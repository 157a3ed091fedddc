/*
 * Holds a cruise's specific-date price table as public fields: a list of entries, each pairing a
 * specDate string with a sellPrice string.
 */
package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 邮轮-指定时间价格表
 */
public class ShipTimePrice extends BaseModel implements Serializable {

    public List<TimePriceDate> data;

    public class TimePriceDate implements Serializable {
        public String specDate;
        public String sellPrice;
    }
}
