/*
 * A label and content text pair, set through the only constructor but left public and mutable.
 */
package com.tellevio.android.model;

public class ScenicSpots {
    public String label;
    public String content;
    public ScenicSpots(String label, String content) {
        this.label = label;
        this.content = content;
    }
}
