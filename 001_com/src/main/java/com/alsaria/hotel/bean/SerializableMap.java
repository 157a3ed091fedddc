package com.alsaria.hotel.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A map handed between screens in a bundle (the order's tracking properties).
 */
public class SerializableMap implements Serializable {

    private Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
