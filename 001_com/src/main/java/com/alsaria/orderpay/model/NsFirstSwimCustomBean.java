/*
 * Plain holder of a type, a tip, a title and an instalment flag kept as a string.
 */
package com.alsaria.orderpay.model;

public class NsFirstSwimCustomBean {
    public int mType;
    public String mTips;
    public String mTitle;
    public String disableInstalment;
}
