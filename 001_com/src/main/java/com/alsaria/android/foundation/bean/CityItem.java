/*
 * Describes one selectable city or station in a form that several feeds fill under different field
 * names, and its getters merge them: name falls back to cityName then station_name, id to cityId,
 * pinyin to cityPinYin, and clientMatchStr to matchWrod. Each fallback is taken only when
 * StringUtils.isEmpty reports the earlier value empty, and when all are empty the first field is
 * returned as it is. The label is derived from pinyin both when setPinyin stores it and when
 * getLabel finds it empty. Three separate flags feed isHot, and list and outsideList let an item
 * hold child items.
 */
package com.alsaria.android.foundation.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 选择城市的bean
 */
@SuppressWarnings("serial")
public class CityItem implements Serializable {
    /*
      北京-bjs-beijing
     */
    private String fromDestId;//100420
    /**
     * First choice for getId; cityId is read only when this is empty.
     */
    private String id;//1
    //newCity
    private String cityId;//城市ID
    /**
     * Second choice for getName, after name and before station_name.
     */
    private String cityName;//北京
    private String cityPinYin;//beijing
    /**
     * One of three sources ORed together by isHot, along with hot and is_hot.
     */
    private boolean isHot;

    /**
     * First choice for getName.
     */
    private String name;//北京
    public boolean hot;
    private String subName;
    private String pinyin;//beijing
    public String shortPinyin;//XMH

    private String provinceName; //所在省份名

    /**
     * Fallback for getClientMatchStr when clientMatchStr is empty.
     */
    private String matchWrod;//北京-bjs-beijing-0-Y-Y(匹配关键字)
    /**
     * Set through setLabel, which cuts an all-letter value down to its first letter.
     */
    private String label;//A
    private int seq;//100
    /**
     * 门票客户端排序字段
     */
    private String clientMatchStr;


    /**
     * 火车票字段
     */
    private String station_code;//BJP当做id来使用
    /**
     * Last fallback for getName.
     */
    private String station_name;//beijing

    /**
     * 地址簿县级信息的List
     */
    public List<CityItem> list;
    /** The stations abroad, beside list's home ones (the ticket station picker shows one of the two). */
    public List<CityItem> outsideList;

    /**
     * Makes the item hot in isHot only when it equals "Y" exactly, so "y" does not count.
     */
    private String is_hot;//Y
    //是否是国外
    private String  is_foreign;//N
    private String  created_time;//2013-12-12 11:48

    public boolean isStation;

    public boolean is_non_exist;     //是否为不存在的城市

    /**
     * Example: id "" with cityId "12" gives "12"; when both are empty it returns id, which may be
     * null or "".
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
     * Tries name, cityName and station_name in that order; when all are empty it returns name
     * unchanged.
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
        // equals is case-sensitive here; any one true source is enough to make the item hot.
        boolean isHotCity = !StringUtils.isEmpty(is_hot) && is_hot.equals("Y");
        return isHot || hot || isHotCity;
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
     * A label is derived only when the stored one is empty: pinyin "shanghai" gives "S". Because
     * getPinyin is used, a cityPinYin value works too; with label and pinyin both empty it returns
     * label.
     */
    public String getLabel() {
        if (StringUtils.isEmpty(label)) {
            if (!StringUtils.isEmpty(getPinyin())) {
                return getPinyin().toUpperCase().substring(0, 1);
            }
        }
        return label;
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
     * Writes seq, the value that getSeq returns.
     */
    public void setSep(int sep_) {
        seq = sep_;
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

    public void setHot(boolean isHot) {
        this.hot = isHot;
    }

    /**
     * Also sets the label from the pinyin in upper case, so "beijing" stores "B".
     */
    public void setPinyin(String pinyin) {
        // An empty pinyin reaches setLabel empty, and setLabel ignores that, so the previous label
        // stays.
        this.pinyin = pinyin;
        setLabel(StringUtils.isEmpty(pinyin) ? pinyin : pinyin.toUpperCase());
    }


    //纯字母时只取首字母
    public void setLabel(String label) {
        // Empty input is ignored and keeps the current label. An all-letter value such as "BJS"
        // keeps only "B"; anything else, such as "A1", is stored whole.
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

    // newCity interface API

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

    //站内机票目的地id
    public String getFromDestId() {
        return fromDestId;
    }

    public void setFromDestId(String fromDestId) {
        this.fromDestId = fromDestId;
    }

    //火车票站
    public String getStation_name() {
        return station_name;
    }

    public String getStation_code() {
        return station_code;
    }

    public void setStation_code(String station_code) {
        this.station_code = station_code;
    }

    //属于国外或国内
    public String getIs_foreign() {
        return is_foreign;
    }

    public String getProvince_name() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the getter fallbacks, so an item filled only through cityName
        // shows name='null'.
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
