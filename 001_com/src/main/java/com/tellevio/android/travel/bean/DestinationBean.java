/*
 * Wraps one page of destinations: a string flag telling whether more pages follow, and the
 * Destination entries for this page.
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class DestinationBean extends BaseModel {
    public Data data = null;

    public class Data {
        public String hasNext = "false";
        public List<DestinationSearchResultMode.Destination> list = null;
    }
}
