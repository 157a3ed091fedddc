/*
 * Response model holding a list of per-trip entries, each with a hasUpdate flag and a tripId kept
 * as strings.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class ChectUpdateBean extends BaseModel {
    public List<DataInner> data = null;
    
    public class DataInner{
        public String hasUpdate = "0";
        public String tripId = "";
    }
    

}
