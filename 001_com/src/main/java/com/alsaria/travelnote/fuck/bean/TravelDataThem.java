/*
 * Links an object, by object_id and object_type, to a subject with its name and pinyin, plus
 * channel, main and status values.
 */
package com.alsaria.travelnote.fuck.bean;

public class TravelDataThem{
    public String channel = "";
    public String id = "";
    public String main = "";
    public String object_id = "";
    public String object_type = "";
    public String status = "";
    public String subject_id = "";
    public String subject_name = "";
    public String subject_pinyin = "";
    
}
