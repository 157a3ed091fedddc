/*
 * Extends BaseModel with one success value held as a string, not a boolean.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class OrderScoreSubmitSwitch extends BaseModel {
    public String success;
    /*
    {"data":null,"success":"true","errorMsg":null}
    */
}
