/*
 * Serializable display holder of product texts, a circus flag and a position.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class HolidayHSProductShowVo implements Serializable {
    public String productName;
    public String numberStr;
    public String tourDateStr;
    public String subName;
    public String cancelStragyContent;
    public String cancelStragy;
    public String currentBreakfastFlag;
    public String circusActInfo;
    /**
     * Boxed, so null is possible despite the false default; unboxing a null in a condition throws
     * NullPointerException.
     */
    public Boolean isCircus = false;
    public int position;
}
