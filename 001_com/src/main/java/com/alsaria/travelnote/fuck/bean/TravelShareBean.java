/*
 * Adds trip share data to BaseModel; data stays null until assigned, so readers must check it.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class TravelShareBean extends BaseModel {
    public Data data = null;

    public class Data {
        public String tripId = "";
        public String tripImage = "";
        public String tripSummary = "";
        public String tripTitle = "";
        public String tripUrl = "";
    }

}
