/*
 * City entry in TravelData.city with id, several name forms, type, image and page URLs, and
 * district, all empty by default.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataCity {
    public String alias = "";
    public String district = "";
    public String enName = "";
    public String id = "";
    public String imgUrl = "";
    public String localLang = "";
    public String name = "";
    public String parentName = "";
    public String pinyin = "";
    public String shortPinyin = "";
    public String type = "";
    public String url = "";


}
