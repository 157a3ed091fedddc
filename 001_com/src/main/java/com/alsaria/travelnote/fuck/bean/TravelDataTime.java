/*
 * Time window tied to a dest_id: start and end times, memo and time_id, as strings.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataTime{
    public String dest_id = "";
    public String end_time = "";
    public String memo = "";
    public String start_time = "";
    public String time_id = "";
    
    
    
}
