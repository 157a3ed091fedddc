/*
 * Serializable record of one day: a date string, an id and the ordered list of Poi stops for that
 * day.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Day implements Serializable{
    private static final long serialVersionUID = 1L;
    public String date="";
    public String id="";
    public List<Poi> tracks=new LinkedList<Poi>();

    
}
