/*
 * Adds a success flag and a riskCode string to BaseModel.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 花呗模型
 */
public class FlowerChantPayBean extends BaseModel {

    public boolean success;
    public String riskCode;

}
