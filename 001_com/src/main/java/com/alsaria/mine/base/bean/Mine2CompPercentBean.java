/*
 * Response whose data reports a send flag plus completion and bonus point values, both kept as
 * strings.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class Mine2CompPercentBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public boolean send;
        public String completion;
        public String bonusPoint;
    }
}
