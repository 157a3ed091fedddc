/*
 * Serializable POI detail with a name, a type string and an address held in a nested object.
 */
package com.alsaria.comment.bean;

import java.io.Serializable;

/**
 * POI详情
 */

public class CmtPoiDetail implements Serializable {

    public String poiName;
    public String poiType;

    public class PoiAddress implements Serializable {
        public String address;
    }

    public PoiAddress poiAddress;
}
