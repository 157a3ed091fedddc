/*
 * City entry holding names in several forms, pinyin, district, image and link, each a string
 * starting empty; TravelDataPlay has the same fields.
 */
package com.tellevio.android.travel.bean;

//////城市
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
