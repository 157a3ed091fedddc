/*
 * Serializable stop with id, name, type, description, traceId and an ordered list of fragment
 * segments.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Poi implements Serializable {
	private static final long serialVersionUID = 1L;
	public String poiDesc="";
    public String poiId="";
    public String poiName="";
    public String poiType="";
    public String traceId="";
    /**
     * Java serialization of a Poi also requires every element in this list to be serializable.
     */
    public List<fragment> segments=new LinkedList<fragment>();
 

    
}
