/*
 * Holds only a constructor that prints the AntilazyLoad class when ClassVerifier.enabled is set.
 */
package com.tellevio.android.holiday.business.goodsdetail;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class GoodsDetailType {

    public GoodsDetailType() {
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
