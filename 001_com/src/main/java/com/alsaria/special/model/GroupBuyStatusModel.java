/*
 * Response model that extends BaseModel. Its payload is a group-buy status record made of status,
 * tip and button label strings.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class GroupBuyStatusModel extends BaseModel {
    /**
     * The accessors are named getGroupBuyStatusData and setGroupBuyStatusData, while the field is
     * named data. A bean-style mapper therefore sees the property as groupBuyStatusData, and a
     * field-based mapper sees it as data.
     */
    private GroupBuyStatusData data;

    public GroupBuyStatusData getGroupBuyStatusData() {
        return data;
    }

    public void setGroupBuyStatusData(GroupBuyStatusData data) {
        this.data = data;
    }

    /**
     * The class is static nested, so it can be created without an instance of the outer model.
     */
    public static class GroupBuyStatusData implements Serializable {
        public String groupbuyStatus;
        public String groupbuyTips;
        public String buttonText;

    }
}
