/*
 * Serializable record of one search-history entry. It holds the keyword with its click type,
 * destination and district ids, pinyin, links, filter, sort and brand, and a same-name-district
 * flag. Every field is public with no methods.
 */
package com.alsaria.search.bean;

import java.io.Serializable;

public class HistorySearchBean implements Serializable {
    public String keyword;  //查询关键字
    public String type;  //点击类型
    public int clickType;
    public String destId;  //目的地id
    public boolean cityFlag;
    public String h5Url;
    public String schema;
    public String filter; //数据过滤
    public String keyWordAttr;  //关键字类型
    public String pinyin;  //拼音
    public String districtId; // 目的地id
    public String sort;  //排序
    public String wordBelong;
    public String brandId; //品牌id
    public String title;
    public boolean hasSameNameDistrict; //是否有同名区域

    /**
     * Two distinct int constants, 0 and 1, that callers can compare values against.
     */
    public static final int ASSOCIATION_LINE = 0;
    public static final int ASSOCIATION_ITEM_LINE = 1;
}
