/*
 * Wraps a cabin booking response: a code, a message and a data block with room count, guest counts
 * by group, a gap count and two total prices.
 */
package com.alsaria.ship.bean;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class ShipBarnItemModel implements Serializable{
    private static final long serialVersionUID = 1751505057820975304L;

    public String code;
    public String message;

    public ShipBarnVo data;

    public ShipBarnItemModel() {
        // 仅引用 ClassVerifier
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }
    
    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * ShipBarnItemModel.
     */
    public class ShipBarnVo implements Serializable {
        private static final long serialVersionUID = -822852392664106569L;
        public int roomsNum;
        public int firstSecondPersonNum;
        public int thirdFourthAdultNum;
        public int thirdFourthChildNum;
        public double totalPriceYuan;
        public double totalPrice;
        public int gapNum;
    }
}
