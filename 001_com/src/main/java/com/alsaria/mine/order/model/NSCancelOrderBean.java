/*
 * Extends BaseModel with a nested payload holding one cancellation success flag.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class NSCancelOrderBean extends BaseModel {

    public NSCancelData data;

    public class NSCancelData {
        public boolean successFlag;
    }
}
