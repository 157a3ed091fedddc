package com.tellevio.android.message.travelassistant.bean;

/**
 * One trip entry in the assistant list.
 */
public class TravelMessage {

    /**
     * orderId : 0
     * productName : string
     * productTarget : string
     * condition : string
     * visitTime : string
     * stringVisitTime : string
     */

    public String productName;
    public String productTarget;
    public String condition;
    public String visitTime;
    public String stringVisitTime;
    /**
     * Kept as a String, matching the String orderId taken by getPushRouteOrder.
     */
    public String orderId;

}
