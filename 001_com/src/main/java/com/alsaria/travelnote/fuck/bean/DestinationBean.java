/*
 * Response model for a paged destination list; data.list holds
 * DestinationSearchResultMode.Destination entries and hasNext is the string "false" by default.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class DestinationBean extends BaseModel{
    public Data data = null;

    public class Data{
        public String hasNext = "false";
        public List<DestinationSearchResultMode.Destination> list = null;
        
    }

}
