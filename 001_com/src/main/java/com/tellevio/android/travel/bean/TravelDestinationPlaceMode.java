/*
 * Serializable BaseModel subclass whose data wraps a list of Place items; both data and the list
 * start as null, so readers must check each before use.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.other.Place;

import java.io.Serializable;
import java.util.List;

public class TravelDestinationPlaceMode extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public Data data = null;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<Place> list = null;
    }
}
