/*
 * Response whose data holds a single success flag, which reads false when it was never set.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class Mine2FavBatchCancelBean extends BaseModel {

    public DataBean data;

    public static class DataBean {

        public boolean success;


    }
}
