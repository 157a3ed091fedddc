/*
 * Serializable travel line record for a group: ids, travel and stay day counts and start date are
 * kept as strings, while the adult and child counts are ints that start at zero.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * @Description: 出行信息
 */
public class ProdPackageGroupLineVo implements Serializable{
    public String groupLineId; // 跟团游基础信息
    public String groupId; // 跟团游实体id
    public String travelDays; // 出行天数
    public String stayDays; // 入住夜数
    public String startDay; // 出行日期
    public int adult; // 成人数量
    public int child; // 儿童数量

    public ProdPackageGroupLineVo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
