/*
 * Pairs a station with a CityItem. The station field uses the empty nested Station type, not the
 * bean Station.
 */
package com.alsaria.android.lego.bean;

import java.io.Serializable;

public class StationCityModel implements Serializable {
    public Station station;
    public CityItem city;

    public static class Station implements Serializable {

    }
}
