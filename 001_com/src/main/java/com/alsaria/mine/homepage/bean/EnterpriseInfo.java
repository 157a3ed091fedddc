/*
 * Response model extending BaseModel whose only payload is a boolean data flag.
 */
package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class EnterpriseInfo extends BaseModel {
    public boolean data;
}
