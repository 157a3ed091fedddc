/*
 * Extends BaseModel with one boolean data flag, false until assigned.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class CanDeleteOrderBean extends BaseModel {

    public boolean data;
}
