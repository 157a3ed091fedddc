/*
 * Pairs a condition type and a multi-select flag with one filter option.
 */
package com.alsaria.android.search.pbc.bean;

public class QuickConditionBean {
    public String conditionType;
    public boolean mutipleFlag;
    public RopGroupbuyQueryConditionsProd prod;
}
