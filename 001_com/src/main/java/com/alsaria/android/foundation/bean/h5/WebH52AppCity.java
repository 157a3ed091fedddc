package com.alsaria.android.foundation.bean.h5;

public class WebH52AppCity {
    /**
     * station_id : 11945
     * station_code : CQW
     * station_name : 长清西
     * name : 长清西
     * pinyin : CHANGQINGXI
     * shortPinyin : CQX
     */
    public String station_id;
    public String station_code;
    public String station_name;
    public String name;
    public String pinyin;
    public String shortPinyin;


    /**
     * 搜索专用字段
     */
    public String seq;
    public String type;
    public String subName;
    public String id;
    public String fromDestId;
    /**
     * Primitive booleans, so a key missing from the JSON reads as false. Field names mix snake and
     * camel case to match their keys directly.
     */
    public boolean isHot;
    public boolean is_non_exist;
}
