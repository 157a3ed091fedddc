package com.alsaria.ship.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/** The server's check of a cruise order's travellers: "true" when they may sail as booked. */
public class ShipTravellerBean extends BaseModel {
    private String isValidateForVisitor;

    public String getIsValidateForVisitor() {
        return isValidateForVisitor;
    }
}
