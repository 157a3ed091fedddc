/*
 * Serializable city or station record that accepts fields from several payload shapes and gives
 * one view of them through fallback getters. getId, getName, getPinyin and getClientMatchStr each
 * return the first non-empty value from a fixed list of fields. isHot joins three hot flags. The
 * sort label comes either from setLabel, which setPinyin calls, or is derived from the pinyin when
 * no label is set.
 */
package com.alsaria.android.lego.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class CityItem implements Serializable {

    private String id;
    private String cityId;
    private String cityName;
    private String cityPinYin;
    private String subName;
    private String name;
    /**
     * Three separate hot sources (isHot, hot and the string is_hot) all feed isHot().
     */
    private boolean isHot;
    public boolean hot;
    private String pinyin;
    private String label;
    private String clientMatchStr;
    private String matchWrod;

    private int seq;

    public String shortPinyin;

    private String station_code;
    private String station_name;

    private String is_foreign;

    private String provinceName;

    private String fromDestId;


    private String is_hot;

    //站点
    public boolean isStation;
    public List<CityItem> list;

    public List<CityItem> outsideList;


    public boolean is_non_exist;


    /**
     * Tries id first and then cityId. If both are empty it returns id, which is null or "".
     */
    public String getId() {
        if (!StringUtils.isEmpty(id)) {
            return id;
        }

        if (!StringUtils.isEmpty(cityId)) {
            return cityId;
        }
        return id;
    }


    public String getSubName() {
        return subName;
    }

    /**
     * Fallback order is name, then cityName, then station_name, so a station-only record still
     * shows a name.
     */
    public String getName() {
        if (!StringUtils.isEmpty(name)) {
            return name;
        }

        if (!StringUtils.isEmpty(cityName)) {
            return cityName;
        }

        if (!StringUtils.isEmpty(station_name)) {
            return station_name;
        }
        return name;
    }

    public boolean isHot() {
        boolean hotTmp = false;
        if (!StringUtils.isEmpty(is_hot)) {
            // The match is exact and case-sensitive, so only "Y" counts and "y" does not.
            if (is_hot.equals("Y")) {
                hotTmp = true;
            }
        }
        boolean hotRet = isHot || hot || hotTmp;
        return hotRet;
    }

    public String getPinyin() {
        if (!StringUtils.isEmpty(pinyin)) {
            return pinyin;
        }
        if (!StringUtils.isEmpty(cityPinYin)) {
            return cityPinYin;
        }
        return pinyin;
    }

    /**
     * When no label is set, the upper-cased first letter of the resolved pinyin is used: label
     * null with pinyin "shanghai" gives "S". If both are empty it returns the empty label.
     */
    public String getLabel() {

        if (StringUtils.isEmpty(label) && !StringUtils.isEmpty(getPinyin())) {
            return getPinyin().toUpperCase().substring(0, 1);
        } else {
            return label;
        }
    }

    public String getClientMatchStr() {

        if (!StringUtils.isEmpty(clientMatchStr)) {
            return clientMatchStr;
        }
        if (!StringUtils.isEmpty(matchWrod)) {
            return matchWrod;
        }
        return clientMatchStr;
    }

    /**
     * setSep writes seq. It is the only setter for that field.
     */
    public void setSep(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return seq;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * Also sets the label, so a pinyin of "beijing" stores "B" in upper case.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
        // An empty pinyin is passed on unchanged, and setLabel ignores it, so any earlier label is
        // kept.
        setLabel(StringUtils.isEmpty(pinyin) ? pinyin : pinyin.toUpperCase());
    }

    /**
     * Empty input is ignored and the previous label stays. A string made only of ASCII letters is
     * cut to its first character with its case kept ("Beijing" gives "B", "bj" gives "b"). Any
     * other string, such as "#" or "A1", is stored whole.
     */
    public void setLabel(String label) {

        if (!StringUtils.isEmpty(label)) {

            if (label.matches("[a-zA-Z]+")) {
                this.label = label.substring(0, 1);
            } else {
                this.label = label;
            }
        }
    }

    public void setClientMatchStr(String clientMatchStr) {
        this.clientMatchStr = clientMatchStr;
    }

    public String getMatchWrod() {
        return matchWrod;
    }

    public void setMatchWrod(String matchWrod) {
        this.matchWrod = matchWrod;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityPinYin(String cityPinYin) {
        this.cityPinYin = cityPinYin;
    }

    public String getCityPinYin() {
        return cityPinYin;
    }

    public String getFromDestId() {
        return fromDestId;
    }

    public void setFromDestId(String fromDestId) {
        this.fromDestId = fromDestId;
    }

    public String getStation_name() {
        return station_name;
    }

    public String getStation_code() {
        return station_code;
    }

    public void setStation_code(String station_code) {
        this.station_code = station_code;
    }

    public String getIs_foreign() {
        return is_foreign;
    }

    /**
     * Returns provinceName despite the underscored getter name.
     */
    public String getProvince_name() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Only a subset of the fields is printed. The city, station, label and match fields are left
     * out.
     */
    @Override
    public String toString() {
        return "{" +
                "fromDestId='" + fromDestId + '\'' +
                ", id='" + id + '\'' +
                ", isHot=" + isHot +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", seq=" + seq +
                ", shortPinyin='" + shortPinyin + '\'' +
                ", subName='" + subName + '\'' +
                ", isStation=" + isStation +
                '}';
    }
}
