/*
 * Nearby play entry holding names in several forms, pinyin, district, image and link, each a
 * string starting empty; it has the same fields as TravelDataCity.
 */
package com.tellevio.android.travel.bean;

////附近玩乐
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
