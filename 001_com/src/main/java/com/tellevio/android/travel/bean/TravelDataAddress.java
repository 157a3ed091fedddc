/*
 * Address row linking an address id to a destination id, with all fields as strings starting
 * empty.
 */
package com.tellevio.android.travel.bean;

////地址
public class TravelDataAddress {
    public String address = "";
    public String address_id = "";
    public String dest_id = "";
    public String first = "";
    public String status = "";
}
