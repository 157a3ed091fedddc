/*
 * Describes an instalment payment option. It carries flags for whether the option is shown, open,
 * active or greyed out, plus messages and per-term rate details. Its amounts are stored in
 * hundredths, and the getters convert them.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;
import java.util.List;

public class LittleDonkeyIouPayVo implements Serializable {

    public String reason;   //原因

    public String btnUrl;

    public String minPayMsg;

    public boolean activeFlag;

    public boolean openFlag;

    public String accountType;

    public boolean disableFlag; //是否灰显

    public boolean viewFlag;

    private double baiTiaoTotalAmount;

    private double orderInsuranceAmount;

    private double baiTiaoPaidAmount;

    private double minPayAmount;

    public List<LittleDonkeyIouPayDetail> btPlanDetails;

    public double getBaiTiaoTotalAmount() {
        // A positive value is divided by 100, so 12345 becomes 123.45, while zero, negative or NaN
        // values yield 0. The other three amount getters follow the same rule.
        if (baiTiaoTotalAmount > 0) {
            return baiTiaoTotalAmount / 100;
        }
        return 0;
    }

    public double getOrderInsuranceAmount() {
        if (orderInsuranceAmount > 0) {
            return orderInsuranceAmount / 100;
        }
        return 0;
    }

    public double getBaiTiaoPaidAmount() {
        if (baiTiaoPaidAmount > 0) {
            return baiTiaoPaidAmount / 100;
        }
        return 0;
    }

    public double getMinPayAmount() {
        if (minPayAmount > 0) {
            return minPayAmount / 100;
        }
        return 0;
    }

    /**
     * This is a non-static inner class, so creating one from outside needs an enclosing
     * LittleDonkeyIouPayVo instance.
     */
    public class LittleDonkeyIouPayDetail implements Serializable {
        public int term;

        public double rate;
    }
}
