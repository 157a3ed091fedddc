/*
 * Response model for a paged trip list whose entries reuse DestinationSearchResultMode.Travel,
 * with hasNext as a string flag.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class TravelBean extends BaseModel {
    public Data data = null;

    public class Data {
        public String hasNext = "false";
        public List<DestinationSearchResultMode.Travel> list = null;

      
    }

}
