/*
 * Holds one city or station entry whose values can arrive under different field names. The getters
 * resolve each value by falling back across those fields, and setPinyin derives a one-letter index
 * label from the pinyin.
 */
package com.alsaria.resource.other;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 *         城市item
 */
public class CityItem implements Serializable {
    private String id;
    private String cityId;
    private String name;
    private String cityName;
    private boolean isHot;
    public boolean hot;
    private String is_hot;
    private String pinyin;
    private String cityPinYin;
    private String label;
    private String clientMatchStr;
    /**
     * 排列序号，默认从 0开始
     */
    private int seq;

    /**
     * 拼音的第一个字母
     */
    public String shortPinyin;

    public List<CityItem> list;
    public List<CityItem> outsideList;
    /**
     * 副标题
     */
    private String subName;

    private String fromDestId;
    private String station_name;
    private String station_code;
    private String is_foreign;
    private String provinceName;

    private String matchWrod;

    public boolean isStation;
    public boolean is_non_exist;

    /**
     * Returns id unless it is empty, then cityId if that is set. When both are empty it still
     * returns id, which may be null or empty.
     */
    public String getId() {
        return StringUtils.isEmpty(id) ?
                StringUtils.isEmpty(cityId)?
                        id:
                        cityId:
                id;
    }

    public String getSubName() {
        return subName;
    }

    /**
     * Falls back from name to cityName to station_name and takes the first non-empty one. If all
     * three are empty it returns name.
     */
    public String getName() {
        return StringUtils.isEmpty(name) ?
                StringUtils.isEmpty(cityName)?
                        StringUtils.isEmpty(station_name)?
                                name
                                :station_name
                        :cityName:
                name;
    }

    /**
     * Only the exact string "Y" in is_hot counts. The isHot field, the public hot field and is_hot
     * are ORed, so clearing one flag does not clear hotness set by another.
     */
    public boolean isHot() {
        boolean tmp=!StringUtils.isEmpty(is_hot)
                    && is_hot.equals("Y");
        return isHot
                || hot
                || tmp;
    }

    public String getPinyin() {
        return StringUtils.isEmpty(pinyin)?
                StringUtils.isEmpty(cityPinYin)?
                        pinyin
                        :cityPinYin:
                pinyin;
    }

    /**
     * A stored label wins. Otherwise the first letter of the uppercased fallback pinyin is used,
     * so an empty label with cityPinYin "beijing" gives "B". substring(0, 1) runs only after the
     * pinyin was checked non-empty.
     */
    public String getLabel() {
        return StringUtils.isEmpty(label) ?
                StringUtils.isEmpty(getPinyin())
                        ? label
                        : getPinyin().toUpperCase().substring(0, 1)
                : label;
    }

    public String getClientMatchStr() {
        return StringUtils.isEmpty(clientMatchStr) ?
                StringUtils.isEmpty(matchWrod)?
                        clientMatchStr
                        :matchWrod:
                clientMatchStr;
    }

    /**
     * Sets seq. This class has no method named setSeq.
     */
    public void setSep(int seq) {
        this.seq = seq;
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

    public void setIsHot(boolean hot) {
        isHot = hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * Also derives the label: "beijing" becomes "BEIJING", which is all letters, so setLabel
     * stores "B". An empty pinyin leaves the old label in place, because setLabel ignores empty
     * input.
     */
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
        setLabel(StringUtils.isEmpty(pinyin) ? pinyin : pinyin.toUpperCase());
    }

    /**
     * Empty input is ignored, not cleared. A purely alphabetic value is cut to its first character
     * as given, so "abc" stores "a". Any other value, such as "XI'AN", is stored whole.
     */
    public void setLabel(String label) {
        if (!StringUtils.isEmpty(label)) {
            if (label.matches("[a-zA-Z]+")) {
                this.label = label.substring(0, 1);
            } else
                this.label = label;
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

    public int getSeq() {
        return seq;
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

	public String getProvince_name() {
		return provinceName;
	}

    public void setProvinceName(String provinceName){
        this.provinceName=provinceName;
    }

    /**
     * Prints the raw fields rather than the fallback getters, so an entry filled only through
     * cityId or cityName shows id or name as null.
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
