/*
 * Earnings response with a total, a last-day figure and per-day entries pairing a date with an
 * amount, all kept as strings.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class EarningsBean extends BaseModel {
    public Data data = null;

    public class Data {
        public String total = "";
        public String lastday = "";
        public List<DataInner> days = null;

        public class DataInner {
            public String date = "";
            public String amt = "";
        }
    }
}
