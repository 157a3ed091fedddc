/*
 * Serializable holder for three maps: Integer to string, string to string, and string to
 * TravelList. Each setter keeps the passed map reference without copying it, so later changes by
 * the caller show through the getters, and serializing this object succeeds only if the stored
 * maps and their entries are serializable.
 */
package com.tellevio.android.travel.bean;

import java.io.Serializable;
import java.util.Map;

public class SeralizableMap implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private Map<Integer, String> map; 
    private Map<String, String> map1; 
    private Map<String, TravelList> TravelListMap;

    
    public Map<Integer, String> getMap() {
        return map;
    }
 
    public void setMap(Map<Integer, String> map) {
        this.map = map;
    }
    
    public void setMapString (Map<String, String> map) {
        this.map1 = map;
    }
    
    public Map<String, String> getMapString() {
        return map1;
    }
    
    public void setTravelListMap(Map<String, TravelList> map) {
        this.TravelListMap = map;
    }
    
    public Map<String, TravelList> getTravelListMap() {
        return TravelListMap;
    }
}
