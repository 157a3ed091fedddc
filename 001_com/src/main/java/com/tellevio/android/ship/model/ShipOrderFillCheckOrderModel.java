/*
 * Wraps one FillVerifiOrderData object behind getData and setData. That inner object keeps
 * cancellation, deduction, stay-length, quantity and booking-limit values as strings, plus a
 * success flag, which is the only field with accessors.
 */
package com.tellevio.android.ship.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.ArrayList;

public class ShipOrderFillCheckOrderModel extends BaseModel {
    private FillVerifiOrderData data;

    public FillVerifiOrderData getData() {
        return data;
    }

    public void setData(FillVerifiOrderData data) {
        this.data = data;
    }

    /**
     * Being a non-static inner class, each instance is created through an enclosing
     * ShipOrderFillCheckOrderModel and holds a hidden reference to it.
     */
    public class FillVerifiOrderData {
        private String cancelStrategy;
        private String reason;
        private String deductType;
        private String deductValue;
        private String deductDesc;
        /**
         * Stays false until setSuccessFlag is called, so a flag that was never set reads the same
         * as one marked unsuccessful.
         */
        private boolean successFlag;
        private String latestCancelTime;
        private String minStayDay;
        private String maxStayDay;
        private String minQuantity;
        private String maxQuantity;
        private String aheadBookTime;
        private String guarQuantity;
        private String bookLimitType;
        private String guarType;
        private String guarantee;
        private ArrayList<FillVerifiOrderDataItems> items;

        public boolean isSuccessFlag() {
            return successFlag;
        }

        public void setSuccessFlag(boolean isSuccessFlag) {
            this.successFlag = isSuccessFlag;
        }

    }

    public class FillVerifiOrderDataItems {
    }
}
