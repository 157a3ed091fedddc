package com.alsaria.hotel.bean;

import java.io.Serializable;

/**
 * One keyword of a search-condition group (a business area, a landmark, a brand): the text the
 * keyword list shows and hands back as "hotel_keyword".
 */
public class HotelConditionKeyWordInfo implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}
