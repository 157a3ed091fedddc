/*
 * Plain holder for one cash-back entry's name, tag type and description.
 */
package com.tellevio.android.holiday.model;

public class CashBackItemModel {
    public String name;
    public String tagType;
    public String desc;
}
