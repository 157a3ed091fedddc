/*
 * Transport entry with name, memo, tips and cover image, all empty by default.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataTran {
    public String memo = "";
    public String tips = "";
    public String trans_name = "";
    public String coverImg="";

}
