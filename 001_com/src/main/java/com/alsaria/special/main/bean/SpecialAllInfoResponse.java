/*
 * Holds one page of the group-buy listing: a site id, the channel products and whether another
 * page follows.
 */
package com.alsaria.special.main.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class SpecialAllInfoResponse extends BaseModel {

    public SpecialAllInfoData data;

    public static class SpecialAllInfoData {

        public String                   groupSiteId;
        public boolean                  hasNext;
        public List<SpecialChannelInfo> ropGroupbuyList;

    }

}
