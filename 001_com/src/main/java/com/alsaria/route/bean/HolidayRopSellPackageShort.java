/*
 * Package summary with ids, package types and prices all held as strings, so prices need parsing
 * before use.
 */
package com.alsaria.route.bean;

public class HolidayRopSellPackageShort {

    public String tntSellPackageId;
    public String productId;
    public String lineRouteId;
    public String packageType;
    public String alsariaPackageType;
    public String marketPrice;
    public String sellPrice;
}
