/*
 * Holds no fields, and its no-argument constructor does nothing.
 */
package com.tellevio.android.travel.bean;

//////评论
public class TravelDataComment {
    public TravelDataComment() {
    }
}
