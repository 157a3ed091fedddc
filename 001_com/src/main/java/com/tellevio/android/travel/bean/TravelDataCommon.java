/*
 * Fieldless class with an empty no-argument constructor, so it carries no data.
 */
package com.tellevio.android.travel.bean;

public class TravelDataCommon {
    public TravelDataCommon() {
    }
}
