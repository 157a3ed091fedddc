/*
 * Extends BaseModel with a success string and a payload holding a front type and a boolean switch
 * status.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class OrderScoreSwitch extends BaseModel {
    /**
     * data :
     * {"switchStatus"："打开or关闭"}
     * success : true
     */
    public Data data;
    public String success;

    public class Data {

        public String frontType;
        public boolean switchStatus;

    }

}
