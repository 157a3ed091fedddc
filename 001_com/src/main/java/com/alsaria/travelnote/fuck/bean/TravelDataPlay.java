/*
 * Entry in TravelData.play with id, name forms, type, image and page URLs, and district, all empty
 * by default; same fields as TravelDataCity.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataPlay {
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
