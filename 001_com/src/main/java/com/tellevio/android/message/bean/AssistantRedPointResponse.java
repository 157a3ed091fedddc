/*
 * Response model on BaseModel whose data holds a flag for showing the small red dot and a time
 * string.
 */
package com.tellevio.android.message.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class AssistantRedPointResponse extends BaseModel {

    public DataBean data;

    public static class DataBean {
        /**
         * 是否显示小红点
         */
        public boolean redPointFlag;
        public String showTimeDate;
    }
}
