/*
 * Holds the flight sale response, whose data wraps the list of flight entries.
 */
package com.alsaria.special.main.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class FlightListResponse extends BaseModel {

    public SpecialFlightData data;

    public static class SpecialFlightData {

        public List<SpecialFlightInfo> saleFlightList;

    }

}
