/*
 * Holds display text for one order detail line: goods names, price numbers and a category code,
 * all public strings.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class OrderDetailViewModel {
    public String goodsNames;
    public String priceNums;
    public String categoryCode;//用户类型，成人，儿童

    public OrderDetailViewModel() {
        if (ClassVerifier.a) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
