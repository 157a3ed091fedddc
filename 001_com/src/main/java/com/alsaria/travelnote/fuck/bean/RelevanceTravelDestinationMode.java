/*
 * Response model grouping DestinationMode lists under five keys: hotel, play, restaurant, shop and
 * viewspot; each list stays null unless filled.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RelevanceTravelDestinationMode extends BaseModel {

    public Data data = null;

    public class Data{
        public List<DestinationMode> hotel = null;
        public List<DestinationMode> play = null;
        public List<DestinationMode> restaurant = null;
        public List<DestinationMode> shop = null;
        public List<DestinationMode> viewspot = null;
        
        
    }
    
    
}
