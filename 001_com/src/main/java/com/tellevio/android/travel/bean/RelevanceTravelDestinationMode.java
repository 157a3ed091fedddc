/*
 * Response that groups related destinations by kind into five lists: restaurants, hotels, view
 * spots, play and shops. Each list is null until filled.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RelevanceTravelDestinationMode extends BaseModel {
    public Data data = null;

    public class Data {
        public List<DestinationMode> restaurant = null;
        public List<DestinationMode> hotel = null;
        public List<DestinationMode> viewspot = null;
        public List<DestinationMode> play = null;
        public List<DestinationMode> shop = null;
    }
}
