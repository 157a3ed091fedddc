/*
 * Wraps one HolidayFlightModel as a flight header row in the flight list. Each getter reads its
 * field from the model on every call and formats the departure date and clock times from the
 * model's time strings. The row also carries UI state, expanded and selected2, which the presenter
 * sets while building, selecting and expanding rows. The private copies are overwritten on every
 * read, so the model passed to setModel is where every value comes from.
 */
package com.alsaria.route.order.flight.free;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.bean.HolidayFlightModel;

public class FlightItem extends FreeFlightItem {
    /**
     * True when all seats of this flight are listed. The presenter collapses it again when another
     * flight is picked or another expand row is clicked.
     */
    private boolean expanded;
    private String fromAirPort, toAirPort, goClock, arriveClock, throughDesc, companyName, fromCityName, toCityName,
            goDate, intervalDays, runtime, planeCode, flightNo, picUrl;
    /**
     * Must be set before calling any getter other than getAdultPrice, which is the only one that
     * checks for null.
     */
    private HolidayFlightModel model;
    /**
     * Backs isSelected and setSelected. It is true while one of this flight's seats is checked or
     * was preselected.
     */
    private boolean selected2;

    public String getIntervalDays() {
        intervalDays = model.getIntervalDays();
        return intervalDays;
    }

    public String getToCityName() {
        toCityName = model.getToCityName();
        return toCityName;
    }

    public String getFromCityName() {
        fromCityName = model.getFromCityName();
        return fromCityName;
    }

    public HolidayFlightModel getModel() {
        return model;
    }

    public void setModel(HolidayFlightModel model) {
        this.model = model;
    }

    public boolean isSelected() {
        return selected2;
    }

    public void setSelected(boolean selected) {
        this.selected2 = selected;
    }

    public String getRuntime() {
        runtime = model.getRuntime();
        return runtime;
    }

    public String getThroughDesc() {
        throughDesc = model.getThroughDesc();
        return throughDesc;
    }

    public String getCompanyName() {
        companyName = model.getCompanyName();
        return companyName;
    }

    public String getPicUrl() {
        picUrl = model.getPicUrl();
        return picUrl;
    }

    public String getPlaneCode() {
        planeCode = model.getPlaneCode();
        return planeCode;
    }

    public String getGoDate() {
        // goTime is expected in the form yyyy-MM-dd HH:mm, and formatDate keeps only the MM-dd
        // part.
        goDate = formatDate(model.getGoTime());
        return goDate;
    }

    public String getToAirPort() {
        toAirPort = model.getToAirPort();
        return toAirPort;
    }

    /**
     * Falls back to 待定 when the arrival string is missing or too short to cut.
     */
    public String getArriveClock() {
        arriveClock = formatTime(model.getArriveTime());
        if (StringUtils.isEmpty(arriveClock)) {
            arriveClock = "待定";
        }
        return arriveClock;
    }

    /**
     * Returns the raw, unformatted arrival string, which the presenter parses for its arrival
     * sort.
     */
    public String getArriveTime() {
        return model.getArriveTime();
    }

    public String getFlightNo() {
        flightNo = model.getFlightNo();
        return flightNo;
    }

    public String getFromAirPort() {
        fromAirPort = model.getFromAirPort();
        return fromAirPort;
    }

    public String getGoClock() {
        goClock = formatTime(model.getGoTime());
        if (StringUtils.isEmpty(goClock)) {
            goClock = "待定";
        }
        return goClock;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Sort key for the price sort; it is 0 when no model is attached.
     */
    public double getAdultPrice() {
        if (model == null) {
            return 0;
        }
        return model.getAdultAmt();
    }

    /**
     * Spaces are removed before cutting, so yyyy-MM-dd HH:mm becomes yyyy-MM-ddHH:mm and
     * characters 5 to 9 give MM-dd. Null or short input is caught and yields an empty string.
     */
    private String formatDate(String origin) {
        try {
            origin = origin.trim().replaceAll(" ", "").substring(5, 10);
            return origin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With spaces removed, characters 10 to 14 of yyyy-MM-ddHH:mm are HH:mm. Any failure returns
     * an empty string, which the clock getters replace with a placeholder.
     */
    private String formatTime(String origin) {
        try {
            origin = origin.trim().replaceAll(" ", "").substring(10, 15);
            return origin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
