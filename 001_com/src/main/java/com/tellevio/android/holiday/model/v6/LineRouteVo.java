/*
 * Route overview summary: a product id with the number of nights stayed and the number of route
 * days, both ints that default to zero.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * @Description: 线路概况预览
 */
public class LineRouteVo implements Serializable {
    public String productId;
    public int stayNum; //入住晚数
    public int routeNum; //线路天数

    public LineRouteVo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
