/*
 * Carries a server time value: data holds a millisecond count and a text form, both reached
 * through getData.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class SyncTimeModel extends BaseModel implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public long millisecond;  // 毫秒数
        public String now;        // 描述
    }
}
