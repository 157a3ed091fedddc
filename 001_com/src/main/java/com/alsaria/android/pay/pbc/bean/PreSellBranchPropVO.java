/*
 * Serializable holder for one product branch property: branch and property ids, name and value.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class PreSellBranchPropVO implements Serializable{
   public String productBranchId;
    public String productBranchPropId;
    public String propId;
    public String propName;
    public String propValue;
}
