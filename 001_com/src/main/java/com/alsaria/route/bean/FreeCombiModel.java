/*
 * Holds filter models, a list of flight models, a city info string, a choose flag and the flight
 * chosen in one go. Each field sits behind a getter and setter.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class FreeCombiModel implements Serializable {
    private List<FilterModel> filters;
    private List<HolidayFlightModel> trafficVos;
    private boolean isChoose;
    private String cityInfo;
    private HolidayFlightModel choosed;//一次性选好的交通

    public List<FilterModel> getFilters() {
        return filters;
    }

    public void setFilters(List<FilterModel> filters) {
        this.filters = filters;
    }

    public List<HolidayFlightModel> getTrafficVos() {
        return trafficVos;
    }

    public void setTrafficVos(List<HolidayFlightModel> trafficVos) {
        this.trafficVos = trafficVos;
    }

    /**
     * The getter is isChoose and the setter is setIsChoose; code that binds by property name must
     * use these exact names.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public String getCityInfo() {
        return cityInfo;
    }

    public void setCityInfo(String cityInfo) {
        this.cityInfo = cityInfo;
    }

    public HolidayFlightModel getChoosed() {
        return choosed;
    }

    /**
     * choosed is stored on its own; setting it does not check that the flight appears in
     * trafficVos.
     */
    public void setChoosed(HolidayFlightModel choosed) {
        this.choosed = choosed;
    }
}
