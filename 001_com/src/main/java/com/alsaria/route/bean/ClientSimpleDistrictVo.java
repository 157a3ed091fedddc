package com.alsaria.route.bean;

import java.io.Serializable;

//目的地详情 - 出发地信息
public class ClientSimpleDistrictVo implements Serializable {
    /**
     * Boxed Long fields may be null. Unboxing a null into a long throws NullPointerException.
     */
    public Long districtId; //	出发地id
    public String districtName; //苏州	苏州
    public String shortPinyin; //市名简拼	sz
    public String pinyin; //拼音	suzhou
    //费用信息
    public Long lowestSaledPrice;
}
