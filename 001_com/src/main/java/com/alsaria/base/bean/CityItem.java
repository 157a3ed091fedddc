/*
 * Holds one city entry for city pickers. Several field sets can carry the same value: id or
 * cityId, name, cityName or station_name, pinyin or cityPinYin, and three hot flags. The getters
 * pick the first non-empty one, so one class can hold records of different shapes. The label, used
 * for the first letter, is taken from pinyin either when the pinyin is set or lazily in getLabel.
 */
package com.alsaria.base.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

/**
 * <p>类说明：城市选择item</p>
 */
public class CityItem implements Serializable {
    private String id;

    private String subName;
    private String name;
    private boolean isHot;
    /**
     * Public and separate from isHot; isHot() treats either flag as true.
     */
    public boolean hot;// 是否热门城市
    private String pinyin;// 拼音
    private String clientMatchStr;// 客户端自己添加的匹配词
    private String label;

    /**
     * Used by getClientMatchStr as the fallback when clientMatchStr is empty.
     */
    private String matchWrod;

    private String cityId;
    private String cityName;

    private String cityPinYin;

    private String fromDestId;

    // 是否是热门
    private String is_hot;

    // 是否是国外
    private String is_foreign;

    private String provinceName;

    /** 站点编码 */
    private String station_code;
    private String station_name;

    // 排序用
    private int seq;
    // 创建时间
    private String created_time;

    public String getId() {
        // Prefers id, then cityId; e.g. id "" and cityId "10" gives "10". If both are empty it
        // returns id as it is, which may be null or "".
        return !StringUtils.isEmpty(this.id) ? this.id : !StringUtils
                .isEmpty(cityId) ? cityId : id;
    }

    public String getSubName() {
        return subName;
    }

    public String getName() {
        // The fallback order is name, cityName, then station_name; if all are empty it returns
        // name unchanged.
        return !StringUtils.isEmpty(this.name) ? this.name : !StringUtils
                .isEmpty(cityName) ? cityName : !StringUtils
                .isEmpty(station_name) ? station_name : this.name;
    }

    public boolean isHot() {
        // Only an exact uppercase "Y" counts, so "y" or "yes" leave this false.
        boolean ishot_ = !StringUtils.isEmpty(is_hot)
                && is_hot.equals("Y") ? true : false;
        return this.isHot || this.hot || ishot_;
    }

    public String getPinyin() {
        return !StringUtils.isEmpty(this.pinyin) ? this.pinyin : !StringUtils
                .isEmpty(cityPinYin) ? cityPinYin : this.pinyin;
    }

    public String getLabel() {
        // An explicit label wins; otherwise the first letter of the resolved pinyin is used, e.g.
        // "beijing" gives "B". If both are empty, the empty label is returned.
        return StringUtils.isEmpty(this.label) && !StringUtils
                .isEmpty(getPinyin()) ? getPinyin().toUpperCase().substring(
                0, 1) : this.label;
    }

    public String getClientMatchStr() {
        return !StringUtils.isEmpty(this.clientMatchStr) ? this.clientMatchStr
                : !StringUtils.isEmpty(this.matchWrod) ? this.matchWrod
                : this.clientMatchStr;
    }

    /**
     * The only setter for seq; getSeq reads it back.
     */
    public void setSep(int seq) {
        this.seq = seq;
    }

    public int getSeq() {
        return this.seq;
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

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
        // Uppercases before passing to setLabel, so "beijing" becomes the label "B". "shang hai"
        // contains a space, fails the letters-only test and becomes the whole label "SHANG HAI".
        // An empty pinyin leaves the earlier label in place.
        this.setLabel(StringUtils.isEmpty(pinyin) ? pinyin : pinyin.toUpperCase());
    }

    public void setLabel(String label) {
        // An empty argument is ignored, so a label can be replaced but never cleared through this
        // setter.
        if (!StringUtils.isEmpty(label)) {
            if (label.matches("[a-zA-Z]+")) {
                // A label made only of letters is cut to its first character, e.g. "Hz" becomes
                // "H"; any other text is kept whole.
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

    /**
     * station_name, is_foreign and provinceName have no setters in this class.
     */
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
     * 获取省份名称
     */
    public String getProvince_name() {
        return provinceName;
    }


}
