/*
 * Serializable weather result holding a current city name, a system date string and a list of
 * RopWeatherInfoBean entries. The class only stores and returns these values through accessors,
 * with no parsing or checks.
 */
package com.tellevio.android.ticket.model;

import java.io.Serializable;
import java.util.List;

public class RopWeatherData implements Serializable {
    private String currentCity;
    private List<RopWeatherInfoBean> items;
    private String systemDate;

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public List<RopWeatherInfoBean> getItems() {
        return items;
    }

    public void setItems(List<RopWeatherInfoBean> items) {
        this.items = items;
    }

    public String getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }
}
