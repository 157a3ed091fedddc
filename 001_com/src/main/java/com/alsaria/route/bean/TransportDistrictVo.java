/*
 * Serializable record for one district: its name with full and short pinyin, id, type and type
 * name, and parent id. Its cancel and foreign flags are held as strings, not booleans.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class TransportDistrictVo implements Serializable {
    //名称
    public String districtName;
    //名称拼音
    public String pinyin;
    //简称拼音
    public String shortPinyin;
    //地址编号
    public String districtId;
    //地址类型
    public String districtType;
    //父ID
    public String parentId;
    //地址类型中文名
    public String districtTypeCnName;
    //是否取消
    public String cancelFlag;
    //是否外国
    public String  foreighFlag;
}
