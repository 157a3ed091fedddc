/*
 * A stop with id, name, type, description, traceId and its Segments list; all fields start null.
 */
package com.alsaria.travelnote.fuck.bean;

import java.util.ArrayList;

public class Tracks {
    public String poiDesc;
    public String poiId;
    public String poiName;
    public String poiType;
    public ArrayList<Segments> segments;
    public String traceId;
    
  
}
