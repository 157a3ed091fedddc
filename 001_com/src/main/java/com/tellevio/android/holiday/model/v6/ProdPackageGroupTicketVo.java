/*
 * Serializable ticket record linking a group ticket id to its group id and start date; all three
 * are unchecked strings.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * @Description: 门票营销品数据描述
 */
public class ProdPackageGroupTicketVo implements Serializable{
    public String groupTicketId; // groupTicketId
    public String groupId; // 跟团游基础信息
    public String startDay; // 出行日期

    public ProdPackageGroupTicketVo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
