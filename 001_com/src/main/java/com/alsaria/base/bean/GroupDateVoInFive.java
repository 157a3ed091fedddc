/*
 * Holds one departure-date entry for a product; every field, prices and stock included, is a
 * String, so callers must parse numbers themselves and handle null or non-numeric text.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class GroupDateVoInFive implements Serializable {
    public String groupDateId;
    public String productId;
    public String lowestSaledChildPrice;
    public String lowestSaledPrice;
    public String specDate;
    public String departureDate;
    public String aheadBookTime;
    public String marketPrice;
    public String groupName;
    public String lineRouteId;
    public String distributorName;
    public String stock;
}
