/*
 * Describes the gifts given for joining a tour: summary strings plus a list of
 * LoadRoutePresentBaseVo items, each a description and a count held as text. isEmpty reports
 * whether any of this carries content. The item class is a non-static inner class, so each item is
 * bound to an enclosing RoutePresentVo.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 参团赠品
 */
public class RoutePresentVo {

    /**
     * 赠品列表
     */
    public List<LoadRoutePresentBaseVo> presents;
    /**
     * 赠品描述
     */
    public String presentName;
    /**
     * 赠品类型描述
     */
    public String typeDesc;
    /**
     * 赠品数量
     */
    public String limiteCount;

    /**
     * 赠品数量描述
     */
    public String limiteDesc;

    /**
     * 礼品数量Vo
     */
    public class LoadRoutePresentBaseVo {
        /**
         * 赠品描述
         */
        public String ticketdesc;
        /**
         * 赠品数量
         */
        public String ticketCount;

    }

    public RoutePresentVo() {
        // 引用AntilazyLoad，防止类被预校验
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 判断本赠品是否为空
     */
    public boolean isEmpty() {
        // Starts as empty, and any non-empty string or a non-empty presents list clears that. Only
        // limiteCount "2" set gives false, while all four strings empty and presents null or size
        // 0 gives true. The entries inside presents are not inspected.
        boolean isEmpty = true;
        if (!StringUtils.isEmpty(presentName)) {
            isEmpty = false;
        }
        if (!StringUtils.isEmpty(typeDesc)) {
            isEmpty = false;
        }
        if (!StringUtils.isEmpty(limiteDesc)) {
            isEmpty = false;
        }
        if (!StringUtils.isEmpty(limiteCount)) {
            isEmpty = false;
        }
        if (presents != null && presents.size() > 0) {
            isEmpty = false;
        }
        return isEmpty;
    }
}
