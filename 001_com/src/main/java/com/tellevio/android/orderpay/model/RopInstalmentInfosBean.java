/*
 * Describes one instalment plan with a period count and per-period principal, fee and total.
 * perdTotAmt is stored as given, not computed from the other two.
 */
package com.tellevio.android.orderpay.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class RopInstalmentInfosBean implements Serializable {

    /**
     * 分期数
     */
    public int perdCnt;

    /**
     * 单期本金
     */
    public double perdPrcpAmt;

    /**
     * 单期费金额
     */
    public double perdFeeAmt;

    /**
     * 每期总额
     */
    public double perdTotAmt;

    public RopInstalmentInfosBean() {
        if (ClassVerifier.a) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
