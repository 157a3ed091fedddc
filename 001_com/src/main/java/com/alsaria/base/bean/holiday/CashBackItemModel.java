/*
 * Plain holder of three public strings for one cash-back entry, all left null by the constructor.
 */
package com.alsaria.base.bean.holiday;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class CashBackItemModel {

    /**
     * 返现的名称
     */
    public String name;
    /**
     * 返现的详情描述
     */
    public String desc;
    /**
     * 每返现规则的显示值
     */
    public String tagType;

    public CashBackItemModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
