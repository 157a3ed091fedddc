/*
 * Extends BaseModel with one int data value, 0 until assigned.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class TrueDeleteOrderBean extends BaseModel {
    public int data;

}
