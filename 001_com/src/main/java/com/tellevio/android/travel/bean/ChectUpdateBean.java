/*
 * Holds an update-check response as a list of trip ids, each paired with an update flag kept as a
 * string that defaults to "0".
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class ChectUpdateBean extends BaseModel {
    public List<DataInner> data = null;

    public class DataInner {
        public String tripId = "";
        public String hasUpdate = "0";
    }
}
