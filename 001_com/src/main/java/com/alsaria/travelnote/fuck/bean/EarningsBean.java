/*
 * Response model for earnings: data.total and data.lastday as strings, plus data.days, a list of
 * per-date entries where amt and date are both text.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class EarningsBean extends BaseModel{
    public Data data = null;
    
    public class Data{
        public List<DataInner> days = null;
        public String lastday = "";
        public String total = "";
        
        public class DataInner{
            public String amt = "";
            public String date = "";
            
        }
        
        
    }
}
