/*
 * Holds one city with its id, name, code, pinyin, short pinyin, first letter and airport city
 * code; the hot marker is a string, not a boolean.
 */
package com.alsaria.route.bean;

public class SuperFreeCityVo {
     /**
     * 城市ID
     */
    public String id ;

    /**
     * 城市名称
     */
    public String name;

    /**
     * 城市编码
     */
    public String code;

    /**
     * 城市拼音
     */
    public String pinYin;

    /**
     * 城市机场
     */
    public String airportCityCode;

    /**
     * 简拼
     */
    public String jianPin;

    /**
     * true为热门城市
     */
    public String hot;

    /**
     * 首字母
     */
    public String firstLetter;


}
