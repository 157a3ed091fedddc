/*
 * Serializable record of a departure choice, filled field by field through setters, with no
 * validation and no defaults, so any field may be null. getStationId and getBlockId read the same
 * field, so a station and its block always report one id.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

/**
 * The city or station the user chose as departure.
 */
public class CitySelectedModel implements Serializable {
    private String name;
    private String subName;
    private String stationName;
    private String stationCode;
    private String fromDestId;
    private String pinyin;
    /**
     * This single value serves as both the block id and the station id.
     */
    private String blockId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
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

    public String getBlockId() {
        return blockId;
    }

    /** The station's id, the same as its block id. */
    public String getStationId() {
        return blockId;
    }

    /**
     * Changing it also changes what getStationId returns.
     */
    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }
}
