/*
 * Holds the super-tail sale response payload: a site id and the list of channel products it
 * returns.
 */
package com.alsaria.special.main.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SuperTailListResponse extends BaseModel {

    public SuperTailData data;

    public static class SuperTailData {

        public String                   groupSiteId;
        public List<SpecialChannelInfo> superSaleTailList;

    }

}
