/*
 * Serializable carrier for three maps, keyed Integer to String, String to String and String to
 * TravelList, each with its own getter and setter. Setters keep the passed reference and getters
 * return it, so changes through either side show in the other. Java serialization works only if
 * each stored map and its contents are serializable.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;
import java.util.Map;

public class SeralizableMap implements Serializable{

    private static final long serialVersionUID = 1L;
    private Map<Integer, String> map;
    private Map<String, String> map1;
    private Map<String, TravelList> TravelListMap;
    
    public Map<Integer, String> getMap(){
        return map;
    }
    
    public void setMap(Map<Integer, String> map){
        this.map = map;
    }

    public void setMapString(Map<String, String> map1) {
        this.map1 = map1;
    }

    public Map<String, String> getMapString() {
        return map1;
    }

    public void setTravelListMap(Map<String, TravelList> TravelListMap) {
        this.TravelListMap = TravelListMap;
    }

    public Map<String, TravelList> getTravelListMap() {
        return TravelListMap;
    }
}
