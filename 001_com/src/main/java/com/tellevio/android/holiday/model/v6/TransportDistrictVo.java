/*
 * Holds one district record as string fields: id, name, type and its display name, parent id,
 * pinyin forms, foreighFlag and cancelFlag. Everything stays as text with no parsing or checks,
 * and the constructor assigns no field.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class TransportDistrictVo implements Serializable {

    public String districtId;//           --区域id
    public String districtName;//         --区域/目的地名称
    public String districtType;//         --区域类型
    public String districtTypeCnName;//      --城市区域类型
    public String parentId;//             --区域父id
    public String pinyin;//              --区域拼音
    public String shortPinyin;//          --区域缩写拼音
    public String foreighFlag;//          --是否国外
    public String cancelFlag;//           --取消标记

    public TransportDistrictVo() {
        // 引用AntilazyLoad，防止类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
