/*
 * One address row tied to a dest_id, with first and status flags kept as strings.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataAddress {
    public String address = "";
    public String address_id = "";
    public String dest_id = "";
    public String first = "";
    public String status = "";

}
