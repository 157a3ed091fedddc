/*
 * BaseModel response whose nested data carries a list of ResourceTimeSegmentGroupDTO entries.
 */
package com.alsaria.route.ns.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class NsHotelExChangeBean extends BaseModel {

    public Data data;

    public class Data {
        public List<ResourceTimeSegmentGroupDTO> resourceTimeSegmentGroupDTOS;

    }

}
