/*
 * Mutable holder for the picked city or station: every private field has a getter and a setter and
 * starts as null, while isStation is a public flag read and written directly. Nothing here ties
 * the fields to each other.
 */
package com.alsaria.android.foundation.bean;

/**
 * The city (station) the user has chosen: its name, station code and id, and its destination id.
 */
public class CitySelectedModel {
    private String name;
    /**
     * name and stationName are separate fields, so setting one leaves the other unchanged.
     */
    private String stationCode;
    private String stationName;
    private String stationId;
    private String fromDestId;
    private String pinyin;
    private String subName;
    /**
     * Public with no accessor; false until a caller sets it, so a new instance counts as not a
     * station.
     */
    public boolean isStation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getFromDestId() {
        return fromDestId;
    }

    public void setFromDestId(String fromDestId) {
        this.fromDestId = fromDestId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
