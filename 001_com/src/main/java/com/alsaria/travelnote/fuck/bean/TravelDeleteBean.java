/*
 * Response model whose nested Data declares no fields at all.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class TravelDeleteBean extends BaseModel {
    public Data data = null;

    public class Data {
    }

}
